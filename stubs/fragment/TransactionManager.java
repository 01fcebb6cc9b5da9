// Stand-in for AndroidX FragmentManager: runs queued transactions.
package fragment;

import java.util.ArrayList;

public class TransactionManager {
    public final ArrayList<Runnable> pending = new ArrayList<>();

    /**
     * allowStateLoss is ignored here, while FragmentManager throws after state is saved.
     */
    public boolean executePending(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) pending.remove(0).run();
        return ran;
    }
}
