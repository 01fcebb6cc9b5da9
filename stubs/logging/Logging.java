// Stand-in for Datatransport: Logging (TRuntime.* tags).
package logging;

import android.util.Log;

public final class Logging {
    public static String tag(String tag) { return "TRuntime." + tag; }

    public static void error(Throwable e, String tag, String message) { Log.e(tag(tag), message, e); }

    public static void debug(String tag, String format, Object arg) {
        if (Log.isLoggable(tag(tag), Log.DEBUG)) Log.d(tag(tag), String.format(format, arg));
    }
}
