// Stand-in for Firestore Query: a core query read against the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import core.QueryModel;

public class Query {
    public final QueryModel a;
    public final FirebaseFirestore b;

    public Query(QueryModel a, FirebaseFirestore b) { this.a = a; this.b = b; }

    public Task<QuerySnapshot> get(Source source) {
        synchronized (b.store) {
            return Tasks.forResult(new QuerySnapshot(a.run(b.store.docs), null, source == Source.CACHE));
        }
    }
}
