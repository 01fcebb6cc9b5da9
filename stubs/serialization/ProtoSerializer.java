// Stand-in for Firestore RemoteSerializer: encodes a query target (parent path, structured query).
package serialization;

import core.TargetSpec;
import protos.QueryTargetMessage;
import protos.StructuredQueryMessage;

public final class ProtoSerializer {
    private final String root;

    public ProtoSerializer(String root) { this.root = root; }

    public QueryTargetMessage encodeQueryTarget(TargetSpec t) {
        // A group query always gets the bare root as parent; Firestore's serializer encodes the
        // query's own path there.
        String p = t.query.group ? "" : t.query.path.substring(0, Math.max(0, t.query.path.lastIndexOf('/')));
        return new QueryTargetMessage(p.isEmpty() ? root : root + "/" + p, new StructuredQueryMessage(t));
    }

    public model.SnapshotVersion decodeVersion(proto.DocumentsResponse.Timestamp t) { return new model.SnapshotVersion(t.seconds, t.nanos); }

    public model.Document decodeDocument(proto.DocumentsResponse.Document d, model.SnapshotVersion readTime) {
        if (!d.name.startsWith(root + "/")) throw new IllegalArgumentException("Tried to deserialize invalid key " + d.name);
        return new model.Document(d.name.substring(root.length() + 1), d.fields, readTime);
    }
}
