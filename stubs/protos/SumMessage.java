// Stand-in for Firestore v1 Aggregation.Sum.
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class SumMessage extends GeneratedMessageLite {
    public FieldReferenceMessage field;

    public static Builder newBuilder() { return new Builder(new SumMessage()); }

    /**
     * Null is stored, while protobuf lite throws.
     */
    public static void setField(SumMessage m, FieldReferenceMessage v) { m.field = v; }
}
