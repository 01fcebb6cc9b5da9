// Stand-in for Firestore's in-memory MutationQueue: the user's batches in id order and the stream token.
package app.messaging;

import app.mutations.MutationBatch;
import com.google.protobuf.ByteString;
import java.util.ArrayList;
import java.util.List;

public class MutationQueue {
    public final List<MutationBatch> batches = new ArrayList<>();
    public boolean started;
    ByteString lastStreamToken = ByteString.EMPTY;

    public int getHighestUnacknowledgedBatchId() { return batches.isEmpty() ? -1 : batches.get(batches.size() - 1).batchId; }

    public List<MutationBatch> getAllMutationBatches() { return new ArrayList<>(batches); }

    public void setLastStreamToken(ByteString token) { lastStreamToken = token; }

    public ByteString getLastStreamToken() { return lastStreamToken; }

    public void start() { started = true; }
}
