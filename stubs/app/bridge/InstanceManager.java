// Stand-in for webview_flutter pigeon: PigeonInstanceManager (instances by identifier, both ways).
package app.bridge;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class InstanceManager {
    /**
     * Both maps hold instances strongly and nothing is removed, unlike pigeon's manager, which
     * uses weak references.
     */
    private final Map<Long, Object> instances = new HashMap<>();
    private final Map<Object, Long> ids = new IdentityHashMap<>();

    public synchronized void addInstance(long id, Object instance) {
        if (instances.containsKey(id)) throw new IllegalArgumentException("Identifier has already been added: " + id);
        instances.put(id, instance);
        ids.put(instance, id);
    }

    public synchronized boolean containsInstance(Object instance) { return ids.containsKey(instance); }

    public synchronized Object getInstance(long id) { return instances.get(id); }

    public synchronized Long getIdentifier(Object instance) { return ids.get(instance); }
}
