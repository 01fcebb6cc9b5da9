// Stand-in for Firestore QuerySnapshot built from a cached view.
package com.google.firebase.firestore;

public class i1_2 {
    public final f1_2 query;
    public final la.u0_2 viewSnapshot;
    public final FirebaseFirestore firestore;

    public i1_2(f1_2 query, la.u0_2 viewSnapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.viewSnapshot = viewSnapshot;
        this.firestore = firestore;
    }
}
