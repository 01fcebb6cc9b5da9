// Stand-in for the Realtime Database sync tree: user writes not yet acknowledged, in a local store.
package repo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SyncTree {
    public final ArrayList<Object> pendingWrites = new ArrayList<>();
    public final Store store = new Store();

    public static class Store {
        public synchronized Object runInTransaction(Callable<?> work) {
            try {
                return work.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
