// Stand-in for Firestore core Query: collection (or group), filters, order, limit, run over a path -> data map.
package core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class QueryModel {
    public final String path;
    public final boolean group;
    public final List<List<Object>> filters = new ArrayList<>();
    public final List<List<Object>> ordering = new ArrayList<>();
    public Long limit;
    public TargetSpec aggregateTarget;

    public QueryModel(String path, boolean group) { this.path = path; this.group = group; }

    public TargetSpec toTarget(List<List<Object>> order) { return new TargetSpec(this, order); }

    public static Object field(Map<String, Object> data, String path) {
        Object v = data;
        for (String k : path.split("\\.")) v = v instanceof Map ? ((Map) v).get(k) : null;
        return v;
    }

    static int cmp(Object x, Object y) {
        if (x instanceof Number && y instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        if (x instanceof Comparable && y != null && x.getClass() == y.getClass()) return Integer.signum(((Comparable) x).compareTo(y));
        return Objects.equals(x, y) ? 0 : 2;
    }

    public static boolean test(Object v, String op, Object w) {
        int c = cmp(v, w);
        switch (op) {
            case "==": return c == 0;
            // A missing field compares as unequal here, so != keeps documents that lack the field,
            // which Firestore leaves out.
            case "!=": return c != 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c == 1;
            // Every other operator, including array-contains and in, is treated as >= here, unlike
            // Firestore.
            default: return c >= 0 && c < 2;
        }
    }

    public List<Map.Entry<String, Map<String, Object>>> run(Map<String, Map<String, Object>> docs) {
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            String parent = e.getKey().substring(0, Math.max(0, e.getKey().lastIndexOf('/')));
            if (!(group ? parent.equals(path) || parent.endsWith("/" + path) : parent.equals(path))) continue;
            boolean ok = true;
            for (List<Object> f : filters) ok &= test(field(e.getValue(), (String) f.get(0)), (String) f.get(1), f.get(2));
            if (ok) out.add(new AbstractMap.SimpleImmutableEntry<>(e));
        }
        // Documents that lack an ordering field stay in the result here, while Firestore leaves
        // them out.
        for (int i = ordering.size() - 1; i >= 0; i--) {
            String field = (String) ordering.get(i).get(0);
            Comparator<Map.Entry<String, Map<String, Object>>> c = (p, r) -> cmp(field(p.getValue(), field), field(r.getValue(), field));
            out.sort(Boolean.TRUE.equals(ordering.get(i).get(1)) ? c.reversed() : c);
        }
        return limit == null || out.size() <= limit ? out : out.subList(0, limit.intValue());
    }
}
