// Stand-in for the Firestore back end: documents by path, named queries, change listeners, clients; answers RunAggregationQuery.
package com.google.firebase.firestore;

import com.google.android.gms.common.api.internal.MethodDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import core.QueryModel;
import protos.AggregationMessage;
import protos.AggregationQueryMessage;
import protos.AggregationRequestMessage;
import protos.AggregationResponseMessage;

public final class Backend {
    public final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    public final HashMap<String, Query> named = new HashMap<>();
    public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    public final HashSet<String> deleted = new HashSet<>();

    // Clients, told after the change listeners, as a client raises snapshots-in-sync once its views have their events
    public final CopyOnWriteArrayList<Runnable> synced = new CopyOnWriteArrayList<>();
    public final String parent;

    public Backend(String projectId, String database) { parent = "projects/" + projectId + "/databases/" + database + "/documents"; }

    public void write(String path, Map<String, Object> data) {
        synchronized (this) {
            if (data == null) docs.remove(path);
            else docs.put(path, data);
            if (data == null) deleted.add(path);
            else deleted.remove(path);
        }
        for (Runnable r : listeners) r.run();
        for (Runnable r : synced) r.run();
    }

    public void apply(String type, String path, Map<String, Object> data, boolean merge) throws FirebaseFirestoreException {
        Map<String, Object> old;
        synchronized (this) { old = docs.get(path); }
        if (type.equals("update") && old == null) throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
        Map<String, Object> next = null;
        if (!type.startsWith("delete")) {
            // Merge copies top-level keys only, so a nested map replaces the stored one whole,
            // while Firestore merges nested fields one by one.
            next = merge && old != null ? new HashMap<>(old) : new HashMap<>();
            next.putAll(data);
        }
        write(path, next);
    }

    public synchronized Object call(MethodDescriptor method, Object request) {
        AggregationRequestMessage req = (AggregationRequestMessage) request;
        if (!method.fullMethodName.endsWith("/RunAggregationQuery") || !req.parent.startsWith(parent)) return null;
        AggregationQueryMessage q = req.structuredAggregationQuery;
        List<Map.Entry<String, Map<String, Object>>> rows = q.structuredQuery.target.query.run(docs);
        AggregationResponseMessage res = new AggregationResponseMessage();
        for (AggregationMessage a : q.aggregations) {
            if (a.count != null) {
                res.result.put(a.alias, (long) rows.size());
                continue;
            }
            String f = (a.sum != null ? a.sum.field : a.avg.field).fieldPath;
            double s = 0;
            int n = 0;
            boolean ints = true;
            for (Map.Entry<String, Map<String, Object>> row : rows) {
                Object v = QueryModel.field(row.getValue(), f);
                if (!(v instanceof Number)) continue;
                s += ((Number) v).doubleValue();
                n++;
                ints &= v instanceof Long || v instanceof Integer;
            }
            // Integer sums are added up in a double and then cast, so totals past 2^53 lose
            // precision, while Firestore keeps integer sums exact until they overflow 64 bits.
            res.result.put(a.alias, a.sum != null ? (ints ? (Object) (long) s : s) : n == 0 ? null : s / n);
        }
        return res;
    }
}
