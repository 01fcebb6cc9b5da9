// Stand-in for Realtime Database OutstandingDisconnect: an on-disconnect action kept until connected.
package app.connection;

import java.util.List;
import realtime.OutstandingWrite;

public class PendingAction extends OutstandingWrite {
    public final String action;
    public final List<String> path;
    public final Object data;

    public PendingAction(String action, List<String> path, Object data, Listener listener) {
        this.action = action;
        this.path = path;
        this.data = data;
        this.listener = listener;
    }
}
