// Stand-in for Firebase: a component waiting for the Analytics connector.
package analytics;

import java.util.concurrent.atomic.AtomicReference;

public class DeferredConnector {
    public final AtomicReference connectorRef = new AtomicReference();
}
