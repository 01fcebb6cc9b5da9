// Stand-in for CameraX: Logger (debug switch of the "CXCP" tag).
package frames;

import android.util.Log;

public final class Diagnostics {
    public static boolean isDebugEnabled() { return Log.isLoggable("CXCP", Log.DEBUG); }
}
