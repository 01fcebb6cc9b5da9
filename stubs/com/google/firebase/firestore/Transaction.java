// Stand-in for Firestore Transaction: its firestore.
package com.google.firebase.firestore;

public class Transaction {
    public final FirebaseFirestore firestore;

    public Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }
}
