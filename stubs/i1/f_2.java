// Stand-in for AndroidX Core ServiceCompat.startForeground (API 34 and API 29 forms).
package i1;

import android.app.Notification;
import android.app.Service;

public final class f_2 {
    public static void g(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }

    public static void f(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
