// Stand-in for Firestore core Target: a query with its full ordering.
package core;

import java.util.List;

public final class TargetSpec {
    public final QueryModel query;
    public final List<List<Object>> ordering;

    public TargetSpec(QueryModel query, List<List<Object>> ordering) { this.query = query; this.ordering = ordering; }
}
