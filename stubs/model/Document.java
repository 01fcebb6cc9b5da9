// Stand-in for Firestore: MutableDocument (key, fields, read time).
package model;

import java.util.Map;

public class Document {
    public final String key;
    public final Map<String, Object> fields;
    public final SnapshotVersion readTime;

    public Document(String key, Map<String, Object> fields, SnapshotVersion readTime) {
        this.key = key;
        this.fields = fields;
        this.readTime = readTime;
    }
}
