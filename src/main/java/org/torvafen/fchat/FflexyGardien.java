/*
 * Runs as a foreground service showing the printer notification under id 5801. From Android 10 on
 * it declares the connected-device type. If going foreground throws, it logs a warning and stops
 * itself.
 */
package org.torvafen.fchat;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import tasks.ContextTask;

import i1.ServiceCompat;

import java.util.LinkedHashSet;

import app.bluetooth.Notifications;

public final class FflexyGardien extends Service {
    public static ContextTask pendingStop;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A LinkedHashSet keeps insertion order and ignores duplicate entries.
     */
    public static final LinkedHashSet entries = new LinkedHashSet();

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = Notifications.buildPrinterNotification(this);
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // 16: connected-device foreground service type
            int serviceType = sdkInt >= 29 ? 16 : 0;
            if (sdkInt >= 34) {
                ServiceCompat.startForegroundApi34(this, 5801, notification, serviceType);
            } else if (sdkInt >= 29) {
                ServiceCompat.startForegroundApi29(this, 5801, notification, serviceType);
            } else {
                startForeground(5801, notification);
            }
        } catch (Exception e) {
            Log.w("FflexyGardien", "Premier plan refusé : " + e.getMessage());
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
