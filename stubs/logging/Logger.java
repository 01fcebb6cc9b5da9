// Stand-in for CameraX Logger.
package logging;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
