// Stand-in for Firestore DocumentSnapshot: key, document (or none) and metadata.
package com.google.firebase.firestore;

public class DocumentSnapshot {
    public final FirebaseFirestore firestore;
    public final oa.DocumentKey key;
    public final Object document;
    /**
     * Firestore keeps these two flags in a SnapshotMetadata object; this stub holds them as plain
     * fields.
     */
    public final boolean isFromCache;
    public final boolean hasPendingWrites;

    public DocumentSnapshot(FirebaseFirestore firestore, oa.DocumentKey key, Object document, boolean isFromCache, boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.document = document;
        this.isFromCache = isFromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
