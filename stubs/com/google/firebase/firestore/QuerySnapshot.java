// Stand-in for Firestore QuerySnapshot: documents, changes against a previous snapshot, metadata.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class QuerySnapshot {
    public final List<Map.Entry<String, Map<String, Object>>> docs;
    public final List<List<Object>> changes = new ArrayList<>();
    public final boolean fromCache;

    public QuerySnapshot(List<Map.Entry<String, Map<String, Object>>> docs, QuerySnapshot previous, boolean fromCache) {
        this.docs = docs;
        this.fromCache = fromCache;
        List<String> before = new ArrayList<>();
        if (previous != null) for (Map.Entry<String, Map<String, Object>> e : previous.docs) before.add(e.getKey());
        // Old and new indices are plain positions in the two lists, while Firestore gives each as
        // if all earlier changes were applied.
        for (int i = 0; i < docs.size(); i++) {
            int old = before.indexOf(docs.get(i).getKey());
            if (old < 0) changes.add(Arrays.asList("added", docs.get(i).getKey(), -1, i));
            else if (!previous.docs.get(old).getValue().equals(docs.get(i).getValue())) changes.add(Arrays.asList("modified", docs.get(i).getKey(), old, i));
        }
        for (String p : before)
            if (docs.stream().noneMatch(e -> e.getKey().equals(p))) changes.add(Arrays.asList("removed", p, before.indexOf(p), -1));
    }
}
