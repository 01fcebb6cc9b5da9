// Stand-in for Firestore AndroidConnectivityMonitor: network callbacks until shutdown.
package app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import app.networkcallback.NetworkChangeCallback;
import app.networkcallback.NetworkChangeReceiver;
import app.task.TaskRunner;

public class ConnectivityMonitor {
    public final Context context;
    public final ConnectivityManager connectivityManager;
    /**
     * Only this flag is kept; Firestore's monitor also lets callers register callbacks and tells
     * them of each network change.
     */
    public volatile boolean connected = true;
    final Runnable unregister;

    @SuppressWarnings("deprecation")
    public ConnectivityMonitor(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 24) {
            NetworkChangeCallback callback = new NetworkChangeCallback(this);
            connectivityManager.registerDefaultNetworkCallback(callback);
            unregister = new TaskRunner(27, callback, this);
        } else {
            NetworkChangeReceiver receiver = new NetworkChangeReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            unregister = new TaskRunner(28, receiver, this);
        }
    }

    public void shutdown() { unregister.run(); }
}
