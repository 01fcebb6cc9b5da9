// Stand-in for Firestore FirestoreChannel.
package remote;

import async.WorkQueue;
import calls.CallProvider;

public final class ChannelClient {
    public final CallProvider callProvider;
    public final WorkQueue workerQueue;
    /**
     * Created here, whereas Firestore's channel receives both providers as constructor arguments.
     */
    public final TokenProvider authProvider = new TokenProvider(), appCheckProvider = new TokenProvider();

    public ChannelClient(CallProvider callProvider, WorkQueue workerQueue) { this.callProvider = callProvider; this.workerQueue = workerQueue; }
}
