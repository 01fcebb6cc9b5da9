// Stand-in for Firestore v1 StructuredQuery (carries the target it encodes).
package protos;

import com.google.protobuf.GeneratedMessageLite;

import core.TargetSpec;

public final class StructuredQueryMessage extends GeneratedMessageLite {
    public final TargetSpec target;

    public StructuredQueryMessage(TargetSpec target) { this.target = target; }
}
