// Stand-in for Play services cloud-messaging MessengerIpcClient request: id, what, data and its task.
package app.ipc;

import android.os.Bundle;
import app.ipcerror.IpcException;
import com.google.android.gms.tasks.TaskCompletionSource;

public class IpcRequest {
    public final int requestId, what;
    public final Bundle data;
    public final TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();

    public IpcRequest(int requestId, int what, Bundle data) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
    }

    public void fail(IpcException e) { source.trySetException(e); }
}
