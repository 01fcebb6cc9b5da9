// Stand-in for Firestore DocumentSnapshot: key, document (or none) and metadata.
package com.google.firebase.firestore;

public class s_2 {
    public final FirebaseFirestore firestore;
    public final oa.h_2 key;
    public final Object document;
    public final boolean isFromCache;
    public final boolean hasPendingWrites;

    public s_2(FirebaseFirestore firestore, oa.h_2 key, Object document, boolean isFromCache, boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.document = document;
        this.isFromCache = isFromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
