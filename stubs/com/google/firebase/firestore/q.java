// Stand-in for Firestore DocumentReference: its key and firestore.
package com.google.firebase.firestore;

public class q {
    public final oa.h_2 a;
    public final FirebaseFirestore b;

    public q(oa.h_2 a, FirebaseFirestore b) {
        this.a = a;
        this.b = b;
    }
}
