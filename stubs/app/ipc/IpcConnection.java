// Stand-in for Play services cloud-messaging MessengerIpcClient.Connection: queued and pending requests over a Messenger.
package app.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;
import app.ipcerror.IpcException;
import app.messenger.MessengerWrapper;
import app.task.TaskRunner;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;

public class IpcConnection implements ServiceConnection {
    public record Owner(ScheduledExecutorService executor) {}

    public final Owner owner;
    public MessengerWrapper messenger;
    public int state = 1;
    public final ArrayDeque<IpcRequest> queued = new ArrayDeque<>();
    public final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();

    public IpcConnection(ScheduledExecutorService executor) { owner = new Owner(executor); }

    @Override public void onServiceConnected(ComponentName name, IBinder binder) { owner.executor().execute(new TaskRunner(21, this, binder)); }

    @Override public void onServiceDisconnected(ComponentName name) { failConnection("Service disconnected"); }

    public synchronized void failConnection(String reason) {
        state = 4;
        IpcException e = new IpcException(reason, null);
        for (IpcRequest r : queued) r.fail(e);
        queued.clear();
        for (int i = 0; i < pendingRequests.size(); i++) pendingRequests.valueAt(i).fail(e);
        pendingRequests.clear();
    }

    public synchronized void maybeShutdown() {
        // Only moves the state to 3; the Play services connection also unbinds the service at this
        // point.
        if (state == 2 && queued.isEmpty() && pendingRequests.size() == 0) state = 3;
    }
}
