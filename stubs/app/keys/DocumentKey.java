// Stand-in for Firestore's DocumentKey: a document path, ordered by path.
package app.keys;

import app.immutable.SortedKeySet;
import java.util.TreeSet;

public class DocumentKey implements Comparable<DocumentKey> {
    public static final SortedKeySet EMPTY_KEY_SET = new SortedKeySet(new TreeSet<>());
    public final String path;

    public DocumentKey(String path) { this.path = path; }

    /**
     * Orders keys by comparing the whole path strings, unlike Firestore's DocumentKey, which
     * compares its path segment by segment.
     */
    public int compareTo(DocumentKey o) { return path.compareTo(o.path); }

    public boolean equals(Object o) { return o instanceof DocumentKey && path.equals(((DocumentKey) o).path); }

    public int hashCode() { return path.hashCode(); }
}
