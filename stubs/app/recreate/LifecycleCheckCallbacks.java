// Stand-in for AppCompat ActivityRecreator.LifecycleCheckCallbacks: holds the activity (then its token) being recreated.
package app.recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object activity;

    public LifecycleCheckCallbacks(Activity activity) { this.activity = activity; }

    /**
     * Every callback is empty here, whereas AppCompat's version tracks the start and destruction
     * of the held activity and queues its stop on pause.
     */
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityDestroyed(Activity a) {}
    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
}
