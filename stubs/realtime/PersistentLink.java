// Stand-in for the Realtime Database persistent connection (no server): requests, on-disconnect queue, idle timer.
package realtime;

import app.connection.ConnectionState;
import app.stream.DispatchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PersistentLink {
    public ConnectionState state = ConnectionState.Disconnected;
    public final ArrayList pendingActions = new ArrayList();
    public final HashMap pendingRequests = new HashMap();
    public final ArrayList<Object> listens = new ArrayList<>();
    public boolean keepAlive;
    public ScheduledFuture idleTimer;
    public long lastActivityTime = System.currentTimeMillis();
    public String interruptReason;
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    long requestNumber;

    public boolean isActive() {
        return state == ConnectionState.Connected;
    }

    public boolean isIdle() {
        return listens.isEmpty() && pendingRequests.isEmpty() && pendingActions.isEmpty() && !keepAlive;
    }

    public void sendAction(String action, List<String> path, Object data, OutstandingWrite.Listener listener) {
        lastActivityTime = System.currentTimeMillis();
        // Requests are only queued under their number, and no listener is ever called, unlike the
        // real connection.
        pendingRequests.put(++requestNumber, new PendingRequest(listener));
    }

    public void update() {
        if (isIdle()) {
            if (idleTimer == null) idleTimer = scheduler.schedule(new DispatchTask(this, 15), 60000, TimeUnit.MILLISECONDS);
        } else if ("connection_idle".equals(interruptReason)) {
            interruptReason = null;
        }
    }

    public void interrupt(String reason) {
        interruptReason = reason;
        state = ConnectionState.Disconnected;
    }
}
