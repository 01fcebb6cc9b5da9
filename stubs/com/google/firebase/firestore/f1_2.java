// Stand-in for Firestore Query (the SDK's obfuscated name).
package com.google.firebase.firestore;

import core.QueryModel;

public class f1_2 extends Query {
    public f1_2(QueryModel a, FirebaseFirestore b) { super(a, b); }
}
