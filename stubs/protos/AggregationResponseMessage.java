// Stand-in for Firestore v1 RunAggregationQueryResponse (alias -> value).
package protos;

import com.google.protobuf.GeneratedMessageLite;

import java.util.HashMap;

public final class AggregationResponseMessage extends GeneratedMessageLite {
    public final HashMap<String, Object> result = new HashMap<>();

    /**
     * New on each call, unlike protobuf's one shared instance.
     */
    public static AggregationResponseMessage getDefaultInstance() { return new AggregationResponseMessage(); }
}
