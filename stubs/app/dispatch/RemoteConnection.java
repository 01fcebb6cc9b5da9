// Stand-in for Firestore's RemoteStore (no network): the network flag, online state and the two streams (no listen target starts the watch stream).
package app.dispatch;

import app.online.OnlineStateTracker;
import app.remote.WatchStream;
import app.remote.WriteStream;

public class RemoteConnection {
    public boolean networkEnabled;
    public Object datastore;
    public OnlineStateTracker onlineStateTracker = new OnlineStateTracker();
    public WatchStream watchStream = new WatchStream();
    public WriteStream writeStream = new WriteStream();

    public void disableNetworkInternal() {
        watchStream.stop();
        writeStream.stop();
    }

    public void enableNetwork() {
        networkEnabled = true;
        writeStream.start();
    }
}
