// Stand-in for Firestore v1 StructuredAggregationQuery.Aggregation.
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class AggregationMessage extends GeneratedMessageLite {
    public CountMessage count;
    public SumMessage sum;
    public AvgMessage avg;
    public String alias;

    public static Builder newBuilder() { return new Builder(new AggregationMessage()); }

    public static void setCount(AggregationMessage m, CountMessage v) { m.count = v; }

    public static void setSum(AggregationMessage m, SumMessage v) { m.sum = v; }

    public static void setAvg(AggregationMessage m, AvgMessage v) { m.avg = v; }

    /**
     * A null alias is stored, while protobuf lite's setter throws NullPointerException.
     */
    public static void setAlias(AggregationMessage m, String v) { m.alias = v; }
}
