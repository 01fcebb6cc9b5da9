// Stand-in for Firestore's Logger.
package app.logging;

public class Logger {
    public static void debug(String tag, String format, Object... args) { android.util.Log.d(tag, String.format(format, args)); }
}
