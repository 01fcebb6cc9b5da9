// Stand-in for a Realtime Database sync-tree step: drops the unacknowledged user writes.
package com.google.firebase.storage;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import repo.SyncTree;

public class UserWritesRemover implements Callable<Object> {
    final SyncTree syncManager;

    public UserWritesRemover(Object syncManager, int kind) {
        this.syncManager = (SyncTree) syncManager;
    }

    @Override
    public Object call() {
        ArrayList<Object> events = new ArrayList<>(syncManager.pendingWrites);
        syncManager.pendingWrites.clear();
        return events;
    }
}
