// Stand-in for Firestore v1 StructuredQuery.FieldReference.
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class FieldReferenceMessage extends GeneratedMessageLite {
    public String fieldPath;

    public static Builder newBuilder() { return new Builder(new FieldReferenceMessage()); }

    /**
     * Null is stored, while protobuf lite's setter throws.
     */
    public static void setFieldPath(FieldReferenceMessage m, String v) { m.fieldPath = v; }
}
