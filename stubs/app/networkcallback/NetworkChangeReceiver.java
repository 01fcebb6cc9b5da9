// Stand-in for Firestore AndroidConnectivityMonitor's pre-API-24 connectivity receiver.
package app.networkcallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import app.network.ConnectivityMonitor;

public class NetworkChangeReceiver extends BroadcastReceiver {
    final ConnectivityMonitor monitor;

    public NetworkChangeReceiver(ConnectivityMonitor monitor) { this.monitor = monitor; }

    @Override public void onReceive(Context context, Intent intent) {
        // Reads the broadcast's no-connectivity extra, whereas Firestore's receiver asks the
        // connectivity manager for the active network and notifies callbacks only when the state
        // flips.
        monitor.connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    }
}
