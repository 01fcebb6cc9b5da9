// Stand-in for Firestore v1 Target.QueryTarget.
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class QueryTargetMessage extends GeneratedMessageLite {
    private final String parent;
    private final StructuredQueryMessage structuredQuery;

    public QueryTargetMessage(String parent, StructuredQueryMessage structuredQuery) { this.parent = parent; this.structuredQuery = structuredQuery; }

    public String getParent() { return parent; }

    public StructuredQueryMessage getStructuredQuery() { return structuredQuery; }
}
