// Stand-in for Firestore v1 RunAggregationQueryRequest.
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class AggregationRequestMessage extends GeneratedMessageLite {
    public String parent;
    public AggregationQueryMessage structuredAggregationQuery;

    public static Builder newBuilder() { return new Builder(new AggregationRequestMessage()); }

    /**
     * Gives a new message on each call, while protobuf returns one shared default instance.
     */
    public static AggregationRequestMessage getDefaultInstance() { return new AggregationRequestMessage(); }

    public static void setParent(AggregationRequestMessage m, String v) { m.parent = v; }

    public static void setStructuredAggregationQuery(AggregationRequestMessage m, AggregationQueryMessage v) { m.structuredAggregationQuery = v; }
}
