// Stand-in for Firestore v1 Aggregation.Count.
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class CountMessage extends GeneratedMessageLite {
    public static CountMessage getDefaultInstance() { return new CountMessage(); }
}
