// Stand-in for Firestore v1 StructuredAggregationQuery.
package protos;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.List;

public final class AggregationQueryMessage extends GeneratedMessageLite {
    public StructuredQueryMessage structuredQuery;
    public List<AggregationMessage> aggregations = new ArrayList<>();

    public static Builder newBuilder() { return new Builder(new AggregationQueryMessage()); }

    public static void setStructuredQuery(AggregationQueryMessage m, StructuredQueryMessage v) { m.structuredQuery = v; }

    /**
     * Null elements are added as they are, while protobuf's generated addAll throws
     * NullPointerException for them.
     */
    public static void addAllAggregations(AggregationQueryMessage m, List<AggregationMessage> v) {
        m.aggregations = new ArrayList<>(m.aggregations);
        m.aggregations.addAll(v);
    }
}
