// Stand-in for AppCompat ActivityRecreator.LifecycleCheckCallbacks: watches the activity being recreated.
package app.recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object activity;
    public boolean started, destroyed;

    public LifecycleCheckCallbacks(Activity activity) { this.activity = activity; }

    @Override public void onActivityStarted(Activity a) { if (a == activity) started = true; }

    @Override public void onActivityDestroyed(Activity a) { if (a == activity) destroyed = true; }

    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
}
