// Stand-in for Firebase core FirebaseApp: named apps, options, flags, background-state listeners.
package firebase;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.api.internal.BackgroundDetector;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public final class FirebaseAppHandle {
    static final HashMap<String, FirebaseAppHandle> apps = new HashMap<>();
    public final Context context;
    public final String name;
    public final FirebaseAppOptions options;
    public final AtomicBoolean automaticResourceManagement = new AtomicBoolean();
    public final List<Consumer<Boolean>> backgroundListeners = new CopyOnWriteArrayList<>();
    private Boolean dataCollection;
    boolean deleted;

    FirebaseAppHandle(Context context, String name, FirebaseAppOptions options) {
        this.context = context;
        this.name = name;
        this.options = options;
    }

    public static synchronized FirebaseAppHandle initializeApp(Context context, FirebaseAppOptions options, String name) {
        if (apps.containsKey(name)) throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        BackgroundDetector.initialize((Application) context.getApplicationContext());
        FirebaseAppHandle app = new FirebaseAppHandle(context.getApplicationContext(), name, options);
        apps.put(name, app);
        return app;
    }

    public static synchronized FirebaseAppHandle getInstance(String name) {
        FirebaseAppHandle app = apps.get(name);
        if (app == null) throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        return app;
    }

    public void checkNotDeleted() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    public void delete() {
        synchronized (FirebaseAppHandle.class) {
            // A second delete throws here, while FirebaseApp returns quietly and also tells its
            // lifecycle listeners.
            if (apps.remove(name) == null) throw new IllegalStateException("FirebaseApp " + name + " was already deleted");
        }
        deleted = true;
    }

    public void notifyBackgroundStateChange(boolean background) {
        for (Consumer<Boolean> l : backgroundListeners) l.accept(background);
    }

    /**
     * The setting is kept only in memory here, while FirebaseApp stores it in shared preferences
     * so it outlasts the process.
     */
    public void setDataCollectionDefaultEnabled(Boolean enabled) { dataCollection = enabled; }

    public boolean isDataCollectionDefaultEnabled() { return dataCollection == null || dataCollection; }
}
