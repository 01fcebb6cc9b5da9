// Stand-in for FlutterFire LoadBundleStreamHandler: reads a Firestore bundle (length-prefixed JSON) into the store, with progress.
package streams;

import app.plugin.EventSink;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import core.QueryModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoadBundleRequest implements wd.StreamHandler {
    static final List<String> OPS = Arrays.asList("EQUAL", "NOT_EQUAL", "LESS_THAN", "LESS_THAN_OR_EQUAL", "GREATER_THAN", "GREATER_THAN_OR_EQUAL");
    static final List<String> OPS_SYMBOLS = Arrays.asList("==", "!=", "<", "<=", ">", ">=");
    private final FirebaseFirestore firestore;
    private final byte[] bundle;

    public LoadBundleRequest(FirebaseFirestore firestore, byte[] bundle) { this.firestore = firestore; this.bundle = bundle; }

    /**
     * Only integer, double, null, map and array values are converted; other kinds, such as
     * timestampValue or referenceValue, come back as their raw JSON value, while the SDK decodes
     * every Firestore value type.
     */
    static Object value(JSONObject v) throws Exception {
        String k = v.keys().next();
        switch (k) {
            case "integerValue": return v.getLong(k);
            case "doubleValue": return v.getDouble(k);
            case "nullValue": return null;
            case "mapValue": return fields(v.getJSONObject(k).optJSONObject("fields"));
            case "arrayValue": {
                List<Object> out = new ArrayList<>();
                JSONArray a = v.getJSONObject(k).optJSONArray("values");
                for (int i = 0; a != null && i < a.length(); i++) out.add(value(a.getJSONObject(i)));
                return out;
            }
            default: return v.get(k);
        }
    }

    static Map<String, Object> fields(JSONObject f) throws Exception {
        Map<String, Object> out = new HashMap<>();
        for (Iterator<String> it = f == null ? null : f.keys(); it != null && it.hasNext(); ) {
            String k = it.next();
            out.put(k, value(f.getJSONObject(k)));
        }
        return out;
    }

    QueryModel query(String root, JSONObject q) throws Exception {
        JSONObject sq = q.getJSONObject("structuredQuery"), from = sq.getJSONArray("from").getJSONObject(0);
        String parent = q.getString("parent").substring(root.length()).replaceFirst("^/", "");
        QueryModel m = new QueryModel((parent.isEmpty() ? "" : parent + "/") + from.getString("collectionId"), from.optBoolean("allDescendants"));
        JSONObject w = sq.optJSONObject("where");
        JSONArray ws = w == null ? new JSONArray() : w.has("compositeFilter") ? w.getJSONObject("compositeFilter").getJSONArray("filters") : new JSONArray().put(w);
        for (int i = 0; i < ws.length(); i++) {
            // Each filter must be a fieldFilter with one of the six listed operators; a
            // unaryFilter, a nested composite filter or an operator such as IN throws here, though
            // the SDK loads them.
            JSONObject f = ws.getJSONObject(i).getJSONObject("fieldFilter");
            m.filters.add(Arrays.asList(f.getJSONObject("field").getString("fieldPath"), OPS_SYMBOLS.get(OPS.indexOf(f.getString("op"))), value(f.getJSONObject("value"))));
        }
        JSONArray o = sq.optJSONArray("orderBy");
        for (int i = 0; o != null && i < o.length(); i++)
            m.ordering.add(Arrays.asList(o.getJSONObject(i).getJSONObject("field").getString("fieldPath"), "DESCENDING".equals(o.getJSONObject(i).optString("direction"))));
        if (sq.has("limit")) m.limit = sq.optJSONObject("limit") != null ? sq.getJSONObject("limit").getLong("value") : sq.getLong("limit");
        return m;
    }

    @Override
    public void onListen(Object arguments, EventSink sink) {
        Map<String, Object> p = new HashMap<>();
        try {
            String root = firestore.store.parent;
            int docs = 0;
            p.put("taskState", "running");
            for (int at = 0, open; at < bundle.length; ) {
                for (open = at; bundle[open] != '{'; ) open++;
                int len = Integer.parseInt(new String(bundle, at, open - at, StandardCharsets.UTF_8).trim());
                JSONObject e = new JSONObject(new String(bundle, open, len, StandardCharsets.UTF_8));
                at = open + len;
                if (e.has("metadata")) p.put("totalDocuments", e.getJSONObject("metadata").optInt("totalDocuments"));
                else if (e.has("namedQuery")) {
                    JSONObject nq = e.getJSONObject("namedQuery");
                    firestore.store.named.put(nq.getString("name"), new Query(query(root, nq.getJSONObject("bundledQuery")), firestore));
                } else if (e.has("document")) {
                    JSONObject d = e.getJSONObject("document");
                    firestore.store.write(d.getString("name").substring(root.length() + 1), fields(d.optJSONObject("fields")));
                    // Progress maps carry no bytesLoaded or totalBytes, unlike the plugin's
                    // LoadBundleTaskProgress events.
                    p.put("documentsLoaded", ++docs);
                    sink.success(new HashMap<>(p));
                }
            }
            p.put("taskState", "success");
            sink.success(p);
        } catch (Exception e) {
            sink.error("firebase_firestore", "Bundle could not be loaded: " + e, null);
        }
    }

    @Override
    public void onCancel(Object arguments) {}
}
