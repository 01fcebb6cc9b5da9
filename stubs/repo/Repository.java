// Stand-in for the Realtime Database Repo (no server): its sync tree, connection, raised events and transactions.
package repo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import realtime.PersistentLink;

public class Repository {
    public final Logger logger = new Logger();
    public final SyncTree syncManager = new SyncTree();
    public final PersistentLink connection = new PersistentLink();
    public final ArrayList<Object> raisedEvents = new ArrayList<>();
    public final ArrayList<IntConsumer> transactions = new ArrayList<>();
    public final java.util.Map<String, Object> onDisconnect = new java.util.HashMap<>();

    public static class Logger {
        public boolean isDebugEnabled() {
            return Log.isLoggable("RepoOperation", Log.DEBUG);
        }

        public void debug(String message, Throwable error) {
            Log.d("RepoOperation", message, error);
        }
    }

    public void postEvents(List events) {
        raisedEvents.addAll(events);
    }

    public void postEvent(Object event) {
        raisedEvents.add(event);
    }

    /**
     * Calls every stored transaction with the code, whatever the path; Firebase's Repo aborts only
     * transactions at or below that path.
     */
    public void abortTransactions(NodePath path, int code) {
        for (IntConsumer transaction : transactions) transaction.accept(code);
        transactions.clear();
    }
}
