// Stand-in for Firestore DocumentReference: its key and firestore.
package com.google.firebase.firestore;

public class DocumentReference {
    public final oa.DocumentKey key;
    public final FirebaseFirestore firestore;

    public DocumentReference(oa.DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }
}
