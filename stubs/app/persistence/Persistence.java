// Stand-in for Firestore's in-memory Persistence: per-user mutation queues, remote documents, field indexes.
package app.persistence;

import app.auth.User;
import app.keys.DocumentKey;
import app.messaging.MutationQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Persistence {
    public final Map<String, MutationQueue> queues = new HashMap<>();
    public final Map<DocumentKey, Object> documents = new HashMap<>();
    public final Set<Object> indexes = new HashSet<>();
    public final List<String> transactions = new ArrayList<>();

    public MutationQueue mutationQueue(User user) { return queues.computeIfAbsent(user.uid, k -> new MutationQueue()); }

    public void runTransaction(String label, Runnable body) {
        transactions.add(label);
        body.run();
    }
}
