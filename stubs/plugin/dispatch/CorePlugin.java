// Stand-in for FlutterFire FlutterFirebaseCorePlugin (context, custom auth domains).
package plugin.dispatch;

import android.content.Context;

import java.util.HashMap;

public final class CorePlugin {
    public static final HashMap<String, String> customAuthDomains = new HashMap<>();
    public final Context applicationContext;

    public CorePlugin(Context applicationContext) { this.applicationContext = applicationContext; }
}
