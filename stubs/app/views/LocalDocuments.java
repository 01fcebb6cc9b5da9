// Stand-in for Firestore's LocalDocumentsView: remote documents with the user's pending mutations applied.
package app.views;

import app.immutable.SortedKeySet;
import app.keys.DocumentKey;
import app.messaging.MutationQueue;
import app.mutations.Mutation;
import app.mutations.MutationBatch;
import app.persistence.Persistence;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalDocuments {
    final Persistence persistence;
    final MutationQueue queue;

    public LocalDocuments(Persistence persistence, MutationQueue queue) {
        this.persistence = persistence;
        this.queue = queue;
    }

    public Map<DocumentKey, Object> getDocuments(SortedKeySet keys) {
        Map<DocumentKey, Object> out = new LinkedHashMap<>();
        for (DocumentKey key : keys) {
            Object doc = persistence.documents.get(key);
            // The last matching mutation's value replaces the whole document, unlike Firestore,
            // which merges patches.
            for (MutationBatch batch : queue.batches)
                for (Mutation m : batch.mutations) if (m.key.equals(key)) doc = m.value;
            out.put(key, doc);
        }
        return out;
    }
}
