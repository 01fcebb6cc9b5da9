// Stand-in for Firestore's Mutation: a set (value) or a delete (null) of one document.
package app.mutations;

import app.keys.DocumentKey;

public class Mutation {
    public final DocumentKey key;
    public final Object value;

    public Mutation(DocumentKey key, Object value) {
        this.key = key;
        this.value = value;
    }
}
