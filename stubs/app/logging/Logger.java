// Stand-in for Firestore's Logger.
package app.logging;

public class Logger {
    public static volatile boolean debugEnabled;

    public static void debug(String tag, String format, Object... args) { if (debugEnabled) android.util.Log.d(tag, String.format(format, args)); }
}
