// Stand-in for Firestore AndroidConnectivityMonitor.DefaultNetworkCallback.
package app.networkcallback;

import android.net.ConnectivityManager;
import android.net.Network;
import app.network.ConnectivityMonitor;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    final ConnectivityMonitor monitor;

    public NetworkChangeCallback(ConnectivityMonitor monitor) { this.monitor = monitor; }

    /**
     * Sets only the monitor's flag, where Firestore's callback reports reachability to the
     * registered callbacks.
     */
    @Override public void onAvailable(Network network) { monitor.connected = true; }

    @Override public void onLost(Network network) { monitor.connected = false; }
}
