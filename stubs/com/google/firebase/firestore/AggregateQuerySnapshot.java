// Stand-in for Firestore AggregateQuerySnapshot: values by aggregate alias key.
package com.google.firebase.firestore;

import java.util.Map;

public final class AggregateQuerySnapshot {
    private final Map<String, Object> data;

    public AggregateQuerySnapshot(Map<String, Object> data) { this.data = data; }

    public Object get(AggregateField field) { return data.get(field.c); }

    public long getCount() { return ((Number) data.get("count")).longValue(); }
}
