// Stand-in for Firebase: AnalyticsConnectorImpl (keeps its registered listeners).
package linking;

import java.util.ArrayList;
import java.util.List;

public class ConnectorImpl implements measurement.AnalyticsConnector {
    public final List<Object> listeners = new ArrayList<>();

    public void register(Object listener) { listeners.add(listener); }
}
