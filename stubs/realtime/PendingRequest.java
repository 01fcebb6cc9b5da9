// Stand-in for a Realtime Database outstanding put.
package realtime;

public class PendingRequest {
    public final OutstandingWrite.Listener listener;

    public PendingRequest(OutstandingWrite.Listener listener) {
        this.listener = listener;
    }
}
