/*
 * Runs as a foreground service that shows a call notification titled by the intent's "nom" extra,
 * or "Appel" when the intent or the extra is missing. If going foreground throws, the service logs
 * the message and stops itself. START_NOT_STICKY means the system does not recreate it after the
 * process is killed.
 */
package org.torvafen.fchat;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import i1.ServiceCompat;

import app.bluetooth.Notifications;

public final class AppelEnCours extends Service {
    public static final int NOTIFICATION_ID = 5901;

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Binding is not offered, and returning null refuses any client.
        return null;
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String nom = "Appel";
        if (intent != null) {
            String stringExtra = intent.getStringExtra("nom");
            if (stringExtra != null) {
                nom = stringExtra;
            } else {
                nom = "Appel";
            }
        }
        try {
            Notification notification = Notifications.buildCallNotification(this, nom);
            int sdkInt = Build.VERSION.SDK_INT;
            // 128: microphone foreground service type
            int serviceType = sdkInt >= 30 ? 128 : 0;
            // The newest start path is checked first: API 34 and up, then 29 to 33, then the plain
            // startForeground. Below API 30 the type passed is 0.
            if (sdkInt >= 34) {
                ServiceCompat.startForegroundApi34(this, NOTIFICATION_ID, notification, serviceType);
            } else if (sdkInt >= 29) {
                ServiceCompat.startForegroundApi29(this, NOTIFICATION_ID, notification, serviceType);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            Log.w("AppelEnCours", "Premier plan refusé : " + e.getMessage());
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
