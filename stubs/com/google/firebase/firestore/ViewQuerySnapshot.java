// Stand-in for Firestore QuerySnapshot built from a cached view.
package com.google.firebase.firestore;

public class ViewQuerySnapshot {
    public final Query query;
    public final la.ViewSnapshot viewSnapshot;
    public final FirebaseFirestore firestore;

    public ViewQuerySnapshot(Query query, la.ViewSnapshot viewSnapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.viewSnapshot = viewSnapshot;
        this.firestore = firestore;
    }
}
