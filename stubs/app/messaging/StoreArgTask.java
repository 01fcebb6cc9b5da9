// Stand-in for Firestore LocalStore steps with an argument (kind 1: configure field indexes).
package app.messaging;

import app.persistence.Persistence;
import app.sync.SyncCore;
import java.util.Collection;
import java.util.Set;

public class StoreArgTask implements Runnable {
    final SyncCore localStore;
    final Object arg;
    final int kind;

    public StoreArgTask(SyncCore localStore, Object arg, int kind) {
        this.localStore = localStore;
        this.arg = arg;
        this.kind = kind;
    }

    public void run() {
        // Changes the index set directly, without Persistence.runTransaction, so no transaction
        // label is recorded; Firestore's LocalStore configures field indexes inside a transaction.
        if (kind != 1) return;
        Set<Object> indexes = ((Persistence) localStore.store).indexes;
        indexes.retainAll((Collection<?>) arg);
        indexes.addAll((Collection<?>) arg);
    }
}
