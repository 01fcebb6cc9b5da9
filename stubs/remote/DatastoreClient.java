// Stand-in for Firestore Datastore: serializer and channel to the in-process back end.
package remote;

import async.WorkQueue;
import calls.CallProvider;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.Backend;
import serialization.ProtoSerializer;

public final class DatastoreClient {
    /**
     * This is its own queue, whereas Firestore's Datastore is given the shared worker queue.
     */
    public final WorkQueue workerQueue = new WorkQueue();
    public final ProtoSerializer serializer;
    public final ChannelClient channel;

    public DatastoreClient(Backend backend) {
        serializer = new ProtoSerializer(backend.parent);
        channel = new ChannelClient(new CallProvider(Tasks.forResult(backend), workerQueue), workerQueue);
    }
}
