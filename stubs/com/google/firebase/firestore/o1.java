// Stand-in for Firestore Transaction: its firestore.
package com.google.firebase.firestore;

public class o1 {
    public final FirebaseFirestore b;

    public o1(FirebaseFirestore b) {
        this.b = b;
    }
}
