// Stand-in for Play services BackgroundDetector: true while the app is in background.
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundDetector implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final BackgroundDetector e = new BackgroundDetector();
    public final AtomicBoolean a = new AtomicBoolean();
    private Application app;

    public static synchronized void initialize(Application app) {
        if (e.app == app) return;
        app.registerActivityLifecycleCallbacks(e);
        app.registerComponentCallbacks(e);
        e.app = app;
    }

    @Override public void onActivityResumed(Activity activity) { a.set(false); }

    @Override public void onTrimMemory(int level) { if (level == TRIM_MEMORY_UI_HIDDEN) a.set(true); }

    /**
     * Empty here; Play services also clears the background flag when an activity is created.
     */
    @Override public void onActivityCreated(Activity activity, Bundle state) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
    @Override public void onActivityDestroyed(Activity activity) {}
    @Override public void onConfigurationChanged(Configuration c) {}
    @Override public void onLowMemory() {}
}
