// Stand-in for Firestore's ImmutableSortedSet of document keys.
package app.immutable;

import app.keys.DocumentKey;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

public class SortedKeySet implements Iterable<DocumentKey> {
    final TreeSet<DocumentKey> keys;

    public SortedKeySet(TreeSet<DocumentKey> keys) { this.keys = keys; }

    public SortedKeySet insert(DocumentKey key) {
        TreeSet<DocumentKey> next = new TreeSet<>(keys);
        next.add(key);
        return new SortedKeySet(next);
    }

    public Iterator<DocumentKey> iterator() { return Collections.unmodifiableSet(keys).iterator(); }
}
