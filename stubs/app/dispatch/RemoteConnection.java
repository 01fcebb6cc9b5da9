// Stand-in for Firestore's RemoteStore (no network): the network flag, online state and the two streams.
package app.dispatch;

import app.online.OnlineStateTracker;
import app.remote.WatchStream;
import app.remote.WriteStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoteConnection {
    public boolean networkEnabled;
    public Object datastore;
    public OnlineStateTracker onlineStateTracker = new OnlineStateTracker();
    public WatchStream watchStream = new WatchStream();
    public WriteStream writeStream = new WriteStream();
    public final Set<Object> listenTargets = new HashSet<>();
    public final List<Object> writePipeline = new ArrayList<>();

    public void disableNetworkInternal() {
        watchStream.stop();
        writeStream.stop();
        writePipeline.clear();
    }

    public void enableNetwork() {
        networkEnabled = true;
        writeStream.start();
        if (!listenTargets.isEmpty()) watchStream.start();
    }
}
