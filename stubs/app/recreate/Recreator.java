// Stand-in for AppCompat ActivityRecreator: recreate an activity, stopping it through ActivityThread.
package app.recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import app.task.TaskRunner;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Recreator {
    public static final Method stopWithReason = find(IBinder.class, boolean.class, String.class);
    public static final Method stopWithoutReason = find(IBinder.class, boolean.class);

    static Method find(Class<?>... types) {
        try {
            Method m = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", types);
            m.setAccessible(true);
            return m;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static Object field(Activity a, String name) throws ReflectiveOperationException {
        Field f = Activity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(a);
    }

    /**
     * Takes the reflective stop path on every API level and throws on failure; AppCompat calls
     * plain recreate() from API 28 and returns false when its reflection fails.
     */
    public static void recreate(Activity activity) throws ReflectiveOperationException {
        Object token = field(activity, "mToken"), thread = field(activity, "mMainThread");
        Application application = activity.getApplication();
        LifecycleCheckCallbacks callbacks = new LifecycleCheckCallbacks(activity);
        application.registerActivityLifecycleCallbacks(callbacks);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new TaskRunner(5, callbacks, token));
        main.postAtFrontOfQueue(new TaskRunner(7, thread, token));
        activity.recreate();
        main.post(new TaskRunner(6, application, callbacks));
    }
}
