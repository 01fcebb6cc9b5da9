// Stand-in for AndroidX Core ServiceCompat.startForeground (API 34 and API 29 forms).
package i1;

import android.app.Notification;
import android.app.Service;

public final class ServiceCompat {
    public static void startForegroundApi34(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }

    public static void startForegroundApi29(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
