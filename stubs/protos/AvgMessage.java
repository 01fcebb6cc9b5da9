// Stand-in for Firestore v1 Aggregation.Avg.
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class AvgMessage extends GeneratedMessageLite {
    public FieldReferenceMessage field;

    public static Builder newBuilder() { return new Builder(new AvgMessage()); }

    /**
     * Null is stored, while protobuf lite throws.
     */
    public static void setField(AvgMessage m, FieldReferenceMessage v) { m.field = v; }
}
