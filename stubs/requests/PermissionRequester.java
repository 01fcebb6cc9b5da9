// Stand-in for AndroidX Core ActivityCompat.requestPermissions.
package requests;

import android.app.Activity;

public final class PermissionRequester {
    /**
     * Skips ActivityCompat's checks for empty permission names.
     */
    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
