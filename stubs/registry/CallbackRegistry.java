// Stand-in for Firebase Storage ActivityLifecycleListener: activity-scoped listener entries.
package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {
    public static final CallbackRegistry instance = new CallbackRegistry();

    public final Map<Object, Object> entries = new ConcurrentHashMap<>();

    public void remove(Object listener) { entries.remove(listener); }
}
