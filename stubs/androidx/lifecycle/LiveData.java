// Stand-in for AndroidX Lifecycle LiveData: a value with observers, posted to the main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import app.stream.DispatchTask;

import java.util.ArrayList;

public class LiveData {
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public volatile Object pendingData = NOT_SET;
    public Object value = NOT_SET;
    final ArrayList<Observer> observers = new ArrayList<>();

    public void observeForever(Observer observer) {
        observers.add(observer);
        if (value != NOT_SET) observer.onChanged(value);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void postValue(Object newValue) {
        boolean post;
        synchronized (dataLock) {
            post = pendingData == NOT_SET;
            pendingData = newValue;
        }
        if (post) new Handler(Looper.getMainLooper()).post(new DispatchTask(this, 2));
    }

    /**
     * Runs on any thread here, unlike AndroidX, which throws IllegalStateException off the main
     * thread.
     */
    public void setValue(Object newValue) {
        value = newValue;
        for (Observer observer : new ArrayList<>(observers)) observer.onChanged(newValue);
    }
}
