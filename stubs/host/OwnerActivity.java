// Stand-in for AndroidX ComponentActivity: a lifecycle whose observers hear its events, a late one those it missed.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchRunnable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OwnerActivity extends Activity {
    public static class Lifecycle {
        public final List<LifecycleObserverAdapter> observers = new CopyOnWriteArrayList<>();
        final List<String> events = new CopyOnWriteArrayList<>();

        // A late observer first hears the events it missed
        public void a(LifecycleObserverAdapter observer) {
            for (String event : events) observer.onStateChanged(event);
            observers.add(observer);
        }

        void dispatch(String event) {
            events.add(event);
            for (LifecycleObserverAdapter o : observers) o.onStateChanged(event);
        }
    }

    public final Lifecycle lifecycle = new Lifecycle();
    public final ActivityCallbackDispatcher backDispatcher = new ActivityCallbackDispatcher();

    public OwnerActivity() { new Handler(Looper.getMainLooper()).post(new DispatchRunnable(22, this, backDispatcher)); }

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        lifecycle.dispatch("ON_CREATE");
    }
}
