// Stand-in for AndroidX Lifecycle LiveData: a value with observers, posted to the main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import app.stream.DispatchTask;

import java.util.ArrayList;

public class b0_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    public Object value = k;
    final ArrayList<d0_2> observers = new ArrayList<>();

    public void observeForever(d0_2 observer) {
        observers.add(observer);
        if (value != k) observer.onChanged(value);
    }

    public void removeObserver(d0_2 observer) {
        observers.remove(observer);
    }

    public void postValue(Object newValue) {
        boolean post;
        synchronized (a) {
            post = f == k;
            f = newValue;
        }
        if (post) new Handler(Looper.getMainLooper()).post(new DispatchTask(this, 2));
    }

    public void l(Object newValue) {
        value = newValue;
        for (d0_2 observer : new ArrayList<>(observers)) observer.onChanged(newValue);
    }
}
