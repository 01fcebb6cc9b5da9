// Stand-in for Firestore LocalStore start steps (kind 0 index manager, kind 1 mutation queue).
package app.messaging;

import app.sync.SyncCore;

public class StoreTask implements Runnable {
    final SyncCore localStore;
    final int kind;

    public StoreTask(SyncCore localStore, int kind) {
        this.localStore = localStore;
        this.kind = kind;
    }

    public void run() {
        if (kind == 0) localStore.indexesStarted = true;
        else ((MutationQueue) localStore.mutationQueue).start();
    }
}
