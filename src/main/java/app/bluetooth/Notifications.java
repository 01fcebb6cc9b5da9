/*
 * Builds and posts the app's notifications and keeps the guard service FflexyGardien running while
 * any key is registered. Each builder first creates its channel on API 26 and later if the channel
 * is missing. The guard shares state with GuardTask: FflexyGardien.entries holds the active keys
 * and FflexyGardien.pendingStop holds the scheduled stop. startGuard cancels that stop and starts
 * the service on the first key. stopGuard posts the release to the main handler, where the last
 * removal schedules a new delayed stop.
 */
package app.bluetooth;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import notify.NotificationBuilder;
import tasks.ContextTask;

import java.util.Set;

import org.torvafen.fchat.AppelEnCours;
import org.torvafen.fchat.FflexyGardien;
import org.torvafen.fchat.FflexyPrintService;
import org.torvafen.fchat.MainActivity;
import org.torvafen.fchat.R;

public final class Notifications {

    /**
     * Builds an ongoing, silent, low-priority notice for a print in progress. It shares the
     * "fflexy_impression" channel with notifyPrinter.
     */
    public static Notification buildPrinterNotification(FflexyGardien fflexyGardien) {
        NotificationManager notificationManager = (NotificationManager) fflexyGardien.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel("fflexy_impression") == null) {
            // Importance 2 is NotificationManager.IMPORTANCE_LOW. Once a channel exists on a
            // device, its importance cannot be changed by recreating it here.
            NotificationChannel notificationChannel = new NotificationChannel("fflexy_impression", "Impression FflexyPrinter", 2);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationBuilder builder = new NotificationBuilder(fflexyGardien, "fflexy_impression");
        builder.notification.icon = R.mipmap.ic_launcher;
        builder.contentTitle = NotificationBuilder.limitLength("FflexyPrinter");
        builder.contentText = NotificationBuilder.limitLength("Impression en cours\u2026");
        // -1 is the value of Notification.PRIORITY_LOW, and 2 in setFlag is the value of
        // Notification.FLAG_ONGOING_EVENT.
        builder.priority = -1;
        builder.setFlag(2, true);
        builder.silent = true;
        Notification notification = builder.build();
        notification.getClass();
        return notification;
    }

    /**
     * Builds the ongoing call notification; nom becomes the body text after length limiting.
     */
    public static final Notification buildCallNotification(AppelEnCours appelEnCours, String nom) {
        NotificationManager notificationManager = (NotificationManager) appelEnCours.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel("appel_en_cours") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("appel_en_cours", "Appel en cours", 2);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so a MainActivity already on top is reused
        // instead of stacked.
        Intent intent = new Intent(appelEnCours, MainActivity.class).addFlags(536870912);

        // 201326592 combines PendingIntent.FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE. With request
        // code 0, every call updates the same pending intent.
        PendingIntent activity = PendingIntent.getActivity(appelEnCours, 0, intent, 201326592);

        NotificationBuilder builder = new NotificationBuilder(appelEnCours, "appel_en_cours");
        builder.notification.icon = R.mipmap.ic_launcher;
        builder.contentTitle = NotificationBuilder.limitLength("Appel en cours");
        builder.contentText = NotificationBuilder.limitLength(nom);
        builder.setFlag(2, true);
        builder.category = "call";
        builder.contentIntent = activity;
        Notification notification = builder.build();
        notification.getClass();
        return notification;
    }

    /**
     * Short notice naming the printer once a job has ended, whether it succeeded or failed.
     */
    public static void notifyPrinter(FflexyPrintService service, String nom) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel("fflexy_impression") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("fflexy_impression", "Impression FflexyPrinter", 2);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationBuilder builder = new NotificationBuilder(service, "fflexy_impression");
        builder.notification.icon = R.mipmap.ic_launcher;
        builder.contentTitle = NotificationBuilder.limitLength("FflexyPrinter");
        builder.contentText = NotificationBuilder.limitLength("Travail terminé sur " + nom);
        // 16: effacee d'un geste
        builder.setFlag(16, true);
        // The fixed id 5802 makes each new notice replace the previous one instead of piling up.
        notificationManager.notify(5802, builder.build());
    }

    /**
     * Registers key as a reason to keep the guard service alive; the service starts only when the
     * set goes from empty to non-empty.
     */
    public static void startGuard(Context context, String key) {
        // Cancelling first keeps a stop scheduled by an earlier release from shutting down the
        // service after this key is added.
        ContextTask pendingStop = FflexyGardien.pendingStop;
        if (pendingStop != null) {
            FflexyGardien.mainHandler.removeCallbacks(pendingStop);
        }
        FflexyGardien.pendingStop = null;
        Set set = FflexyGardien.entries;
        boolean wasEmpty = set.isEmpty();
        set.add(key);
        // A duplicate key, or any key added while others are registered, changes nothing beyond
        // the set.
        if (!wasEmpty) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        try {
            Intent intent = new Intent(applicationContext, FflexyGardien.class);
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and later, a start from the background has to go through
                // startForegroundService.
                applicationContext.startForegroundService(intent);
                return;
            }
            applicationContext.startService(intent);
        } catch (Exception e) {
            // The key is dropped so that a later request tries the start again.
            set.remove(key);
            Log.w("FflexyGardien", "Gardien non démarré : " + e.getMessage());
        }
    }

    public static void stopGuard(Context context, String key) {

        // Posting instead of removing directly keeps the release behind any start task already
        // queued on the same handler, such as the one onStartPrinterDiscovery posts.
        FflexyGardien.mainHandler.post(new GuardTask(1, context, key));
    }
}
