// Stand-in for FlutterFire firebase_core's firebaseAppToMap task.
package plugin.dispatch;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;

import firebase.FirebaseAppHandle;
import firebase.FirebaseAppOptions;

public final class AppInitRunnable implements Runnable {
    private final FirebaseAppHandle app;
    private final TaskCompletionSource<InitializeResult> tcs;

    public AppInitRunnable(CorePlugin plugin, FirebaseAppHandle app, TaskCompletionSource<InitializeResult> tcs) { this.app = app; this.tcs = tcs; }

    @Override
    public void run() {
        try {
            FirebaseAppOptions o = app.options;
            AppOptions p = new AppOptions();
            p.apiKey = o.apiKey;
            p.appId = o.appId;
            p.databaseUrl = o.databaseUrl;
            p.trackingId = o.trackingId;
            p.messagingSenderId = o.messagingSenderId;
            p.storageBucket = o.storageBucket;
            p.projectId = o.projectId;
            p.authDomain = CorePlugin.customAuthDomains.get(app.name);
            // Plugin constants stay an empty map here, while FlutterFire fills them from each
            // registered Firebase plugin.
            tcs.setResult(new InitializeResult(app.name, p, app.isDataCollectionDefaultEnabled(), new HashMap<>()));
        } catch (Exception e) {
            tcs.setException(e);
        }
    }
}
