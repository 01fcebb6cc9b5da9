// Stand-in for Firestore's SyncEngine and LocalStore (one class, two roles) over the in-memory persistence.
package app.sync;

import app.auth.User;
import app.messaging.MutationQueue;
import app.persistence.Persistence;
import app.views.LocalDocuments;
import java.util.HashMap;

public class SyncCore {
    public Object pendingWriteCallbacks = new HashMap<>();
    public Object remoteStore;
    public Object store;
    public Object current;
    public Object mutationQueue;
    public Object localDocuments;
    public boolean indexesStarted;
    public Object emitted;

    public SyncCore(Persistence persistence, User user) {
        store = persistence;
        handleUserChange(user);
    }

    public SyncCore(SyncCore localStore, Object remoteStore, User user) {
        store = localStore;
        this.remoteStore = remoteStore;
        current = user;
    }

    /**
     * Nothing is returned here, while Firestore's LocalStore also returns the documents changed by
     * the user switch.
     */
    public void handleUserChange(User user) {
        Persistence persistence = (Persistence) store;
        mutationQueue = persistence.mutationQueue(user);
        localDocuments = new LocalDocuments(persistence, (MutationQueue) mutationQueue);
        indexesStarted = false;
    }

    public void emitChanges(Object changedDocs, Object remoteEvent) {
        emitted = changedDocs;
    }
}
