// Stand-in for a Firestore local document: found, known missing, or unknown.
package model;

import java.util.Map;

public final class DocumentSnapshotResult {
    public final Map<String, Object> data;
    private final boolean missing;

    public DocumentSnapshotResult(Map<String, Object> data, boolean missing) { this.data = data; this.missing = missing; }

    public oa.DocumentKey a;
    public boolean hasLocalMutations;

    public boolean c() { return hasLocalMutations; }

    public boolean isFoundDocument() { return data != null; }

    public boolean isNoDocument() { return missing; }
}
