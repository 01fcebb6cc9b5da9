// Stand-in for CameraX's Logger.
package app.camera;

public class CameraLog {
    public static void warn(String tag, String message) { android.util.Log.w(tag, message); }
}
