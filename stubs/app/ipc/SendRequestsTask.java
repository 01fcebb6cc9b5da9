// Stand-in for Play services cloud-messaging connection tasks (kind 0: send the queued requests).
package app.ipc;

import android.os.Message;
import android.os.RemoteException;
import app.task.TaskRunner;
import java.util.concurrent.TimeUnit;

public class SendRequestsTask implements Runnable {
    final IpcConnection connection;
    final int kind;

    public SendRequestsTask(IpcConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override public void run() {
        while (true) {
            IpcRequest r;
            synchronized (connection) {
                if (connection.state != 2 || (r = connection.queued.poll()) == null) return;
                connection.pendingRequests.put(r.requestId, r);
            }
            connection.owner.executor().schedule(new TaskRunner(22, connection, r), 30, TimeUnit.SECONDS);
            Message m = Message.obtain(null, r.what, r.requestId, 0);
            m.setData(r.data);
            try {
                connection.messenger.send(m);
            } catch (RemoteException e) {
                connection.failConnection(e.getMessage());
            }
        }
    }
}
