/*
 * Runs TaskRunnable kinds against a client core whose local store, sync engine and remote
 * connection are shared by all its parts. The kinds cover switching the signed-in user, waiting
 * for pending writes, configuring indexes, snapshots-in-sync listeners, applying store updates and
 * saving the stream token. Each test starts from a client for alice, and its persistence, mutation
 * queue and remote connection are reached by casting the client's fields.
 */
package app.dispatch2;

import static org.junit.Assert.*;

import app.auth.User;
import app.dispatch.RemoteConnection;
import app.keys.DocumentKey;
import app.messaging.*;
import app.mutations.*;
import app.persistence.Persistence;
import app.sync.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.protobuf.ByteString;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirestoreTasksTest {
    final ClientCore client = new ClientCore(new User("alice"));
    final Persistence store = (Persistence) client.localStore.store;
    final RemoteConnection remote = (RemoteConnection) client.syncEngine.remoteStore;
    final DocumentKey a = new DocumentKey("c/a"), b = new DocumentKey("c/b");
    final User bob = new User("bob");

    static void run(int kind, Object target, Object arg) { new TaskRunnable(kind, target, arg).run(); }

    MutationQueue queue() { return (MutationQueue) client.localStore.mutationQueue; }

    @Test public void userChange() {
        // With no pending batches, waiting for writes succeeds at once.
        assertTrue(client.waitForPendingWrites().isSuccessful());
        queue().batches.add(new MutationBatch(3, List.of(new Mutation(a, "alice-a"))));
        store.mutationQueue(bob).batches.add(new MutationBatch(4, List.of(new Mutation(b, "bob-b"))));
        store.documents.put(a, "remote-a");
        TaskCompletionSource<Void> waiter = new TaskCompletionSource<>();
        run(1, client, waiter);
        // Kind 1 registers the waiter against batch 3 and leaves it incomplete.
        assertEquals(Map.of(3, List.of(waiter)), client.syncEngine.pendingWriteCallbacks);
        assertFalse(waiter.getTask().isComplete());

        remote.networkEnabled = true;
        remote.onlineStateTracker.state = OnlineState.ONLINE;
        run(2, client, bob);
        // Switching users cancels the pending-write waiter with CANCELLED.
        assertEquals(FirebaseFirestoreException.Code.CANCELLED, ((FirebaseFirestoreException) waiter.getTask().getException()).getCode());
        assertEquals(List.of(Map.of(), bob), List.of(client.syncEngine.pendingWriteCallbacks, client.syncEngine.current));
        // The index manager starts before the mutation queue, and each start is recorded as a
        // transaction.
        assertEquals(List.of("Start IndexManager", "Start MutationQueue"), store.transactions);
        assertTrue(client.localStore.indexesStarted && queue().started);
        // Alice's local write is dropped, so a shows its remote value while b shows bob's queued
        // mutation.
        assertEquals(Map.of(a, "remote-a", b, "bob-b"), client.syncEngine.emitted);
        assertEquals(OnlineState.UNKNOWN, remote.onlineStateTracker.state);
        // Online state resets to UNKNOWN and the network restarts, skipping write-stream backoff
        // and inhibiting the watch stream.
        assertTrue(remote.networkEnabled && remote.writeStream.skippedBackoff && remote.watchStream.inhibited);

        client.syncEngine.emitted = remote.networkEnabled = remote.writeStream.started = false;
        run(2, client, bob);
        // Repeating the switch to bob with networking off emits nothing and leaves the write
        // stream stopped.
        assertEquals(false, client.syncEngine.emitted);
        assertFalse(remote.writeStream.started);
        client.syncEngine = null;
        // Without a sync engine, a user change fails an assertion.
        assertThrows(AssertionError.class, () -> run(2, client, new User("carol")));
    }

    @Test public void indexesListenersToken() {
        store.indexes.addAll(List.of("idxA", "idxC"));
        run(3, client, new ArrayList<>(List.of("idxA", "idxB")));
        // Kind 3 replaces the index set with the given list, dropping idxC and adding idxB.
        assertEquals(Set.of("idxA", "idxB"), store.indexes);

        int[] calls = {0};
        EventCallback listener = (value, error) -> calls[0]++;
        run(5, client, listener);
        run(5, client, listener);
        // Kind 5 stores listeners in a set, so adding twice keeps one, yet each add invokes the
        // callback, giving 2 calls.
        assertEquals(List.of(Set.of(listener), 2), List.of(client.eventManager.snapshotsInSyncListeners, calls[0]));
        run(4, client, (EventCallback) (v, e) -> {});
        run(4, client, listener);
        // Removing an unregistered listener changes nothing; removing the registered one empties
        // the set.
        assertTrue(client.eventManager.snapshotsInSyncListeners.isEmpty());

        app.dispatch.Rec applied = new app.dispatch.Rec();
        client.localStore.current = (StoreDelegate) applied::add;
        app.model.StoreUpdate update = new app.model.StoreUpdate();
        // Kind 18 hands the update to the local store's current delegate.
        run(18, client.localStore, update);
        assertEquals(List.of(update), applied);

        run(19, client.localStore, ByteString.copyFromUtf8("t1"));
        // Kind 19 saves the token as the mutation queue's last stream token.
        assertEquals(ByteString.copyFromUtf8("t1"), queue().getLastStreamToken());
    }
}
