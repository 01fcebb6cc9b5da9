// Stand-in for FlutterFire's transaction-started listener: keeps the running transaction under its id.
package callbacks;

import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;

public final class TransactionContinuation {
    private final FlutterFirebaseFirestorePlugin plugin;
    private final String id;

    public TransactionContinuation(int kind, FlutterFirebaseFirestorePlugin plugin, String id) { this.plugin = plugin; this.id = id; }

    public void a(Object transaction) {
        if (transaction == null) plugin.transactions.remove(id);
        else plugin.transactions.put(id, transaction);
    }
}
