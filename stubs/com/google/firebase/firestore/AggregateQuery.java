// Stand-in for Firestore AggregateQuery: runs the client's RunAggregationQuery.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Map;

import plugin.dispatch.DispatchRunnable;
import remote.DatastoreClient;

public final class AggregateQuery {
    private final Query query;
    private final List<AggregateField> fields;

    public AggregateQuery(Query query, List<AggregateField> fields) { this.query = query; this.fields = fields; }

    public Task<AggregateQuerySnapshot> get(AggregateSource source) {
        TaskCompletionSource<Map<String, Object>> tcs = new TaskCompletionSource<>();
        app.sync.ClientCore client = query.b.client;
        DatastoreClient ds = (DatastoreClient) ((app.dispatch.RemoteConnection) client.syncEngine.remoteStore).datastore;
        ds.workerQueue.executor.execute(new DispatchRunnable(client, query.a, fields, tcs, 6));
        // If the query fails, getResult throws inside the continuation, so the task fails with
        // IllegalStateException wrapping the error, where Firestore passes the error itself.
        return tcs.getTask().continueWith(Runnable::run, t -> new AggregateQuerySnapshot(t.getResult()));
    }
}
