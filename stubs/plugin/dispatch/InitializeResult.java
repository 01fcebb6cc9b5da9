// Stand-in for firebase_core pigeon PigeonInitializeResponse.
package plugin.dispatch;

import java.util.Map;

public final class InitializeResult {
    public final String name;
    public final AppOptions options;
    public final Boolean isAutomaticDataCollectionEnabled;
    public final Map<String, Object> pluginConstants;

    public InitializeResult(String name, AppOptions options, Boolean dataCollection, Map<String, Object> pluginConstants) {
        this.name = name;
        this.options = options;
        this.isAutomaticDataCollectionEnabled = dataCollection;
        this.pluginConstants = pluginConstants;
    }
}
