/*
 * Hosts the app's platform channels and answers permission and utility requests that arrive
 * through them. onCreate creates one messenger and registers every method and event channel on it,
 * handing printer, SMS, permission, screen, download and system traffic to handler objects. The
 * permission callback later returns each grant result to whichever of three holders owns the
 * matching request code. The static screen and system handlers take the activity as an explicit
 * argument.
 */
package org.torvafen.fchat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import app.bluetooth.BluetoothBridge;
import app.bluetooth.ChannelHandler;
import app.bluetooth.StreamListener;
import app.bridge.MultiHandler;
import app.messaging.ChannelHelper;
import app.plugin.BinaryMessenger;
import app.plugin.EventChannel;
import app.plugin.MethodChannel;

import channel.MethodCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import results.MethodResult;

/**
 * Ouvre les canaux de l'application sur le messager et répond aux demandes d'autorisation.
 */
public class MainActivity extends Activity {
    /**
     * Request code whose result goes to pendingPermissionResult; codes 7431 and 7301 route to the
     * bridge's and the SMS helper's holders instead.
     */
    public final int permissionRequestCode = 7201;
    public MethodResult pendingPermissionResult;
    public BinaryMessenger messenger;
    public BluetoothBridge bridge;
    public ChannelHelper sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The messenger must exist before the bridge and every channel, since they all attach to
        // it. bridge and sms must also be set before any permission result arrives, because that
        // callback dereferences both.
        messenger = new BinaryMessenger();
        bridge = new BluetoothBridge(this, messenger);
        sms = new ChannelHelper(this, null);
        new MethodChannel(messenger, "fchat/imprimantes").setMessageHandler(new MultiHandler(bridge, 14));
        new MethodChannel(messenger, "fchat/sms").setMessageHandler(new MultiHandler(sms, 15));
        new EventChannel(messenger, "fchat/sms/evenements").setStreamHandler(new StreamListener());
        // Canaux de l'API hôte cloud_firestore
        new io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin(messenger);
        // Types de ChannelHandler : 0 autorisations, 1 écran, 2 téléchargement, 3 système
        String[] canaux = {"fchat/permissions", "fchat/ecran", "fchat/telechargement", "fchat/systeme"};
        // The loop index is passed as the ChannelHandler type, so the array order must match the
        // type list above.
        for (int type = 0; type < canaux.length; type++) {
            new MethodChannel(messenger, canaux[type]).setMessageHandler(new ChannelHandler(this, type));
        }
    }

    public boolean hasPermission(String nom) {
        // Below API 33 there is no runtime notification permission, so the notification manager's
        // enabled flag stands in for it.
        if (nom.equals("notifications") && Build.VERSION.SDK_INT < 33) {
            return getSystemService(NotificationManager.class).areNotificationsEnabled();
        }
        // Any name other than "notifications" must already be a full permission string.
        String permission = nom.equals("notifications") ? "android.permission.POST_NOTIFICATIONS" : nom;
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts false for an empty result array, as when the request is interrupted, and stays
        // true only if every entry is granted.
        boolean accorde = grantResults.length > 0;
        for (int resultat : grantResults) {
            accorde &= resultat == PackageManager.PERMISSION_GRANTED;
        }
        MethodResult enAttente = null;
        if (requestCode == permissionRequestCode) {
            enAttente = pendingPermissionResult;
            // Clearing the holder before replying keeps a repeated callback from answering the
            // same result twice; an unknown code replies to nothing.
            pendingPermissionResult = null;
        } else if (requestCode == 7431) {
            enAttente = bridge.pendingResult;
            bridge.pendingResult = null;
        } else if (requestCode == 7301) {
            enAttente = sms.pendingResult;
            sms.pendingResult = null;
        }
        if (enAttente != null) enAttente.success(accorde);
    }

    // Télécharge url dans les fichiers de l'application ; rend le chemin du fichier.
    public String downloadFile(String url, String userAgent) throws Exception {
        HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (userAgent != null) connexion.setRequestProperty("User-Agent", userAgent);
            int code = connexion.getResponseCode();
            // Statuses of 400 and above abort before any file is created.
            if (code >= 400) throw new IOException("HTTP " + code);
            String nom = new File(String.valueOf(Uri.parse(url).getLastPathSegment())).getName();
            // An existing file with the same name is overwritten.
            File fichier = new File(new File(getFilesDir(), "telechargements"), nom.isEmpty() || nom.equals("null") ? "fichier" : nom);
            fichier.getParentFile().mkdirs();
            try (InputStream in = connexion.getInputStream(); OutputStream out = new FileOutputStream(fichier)) {
                byte[] tampon = new byte[8192];
                for (int n; (n = in.read(tampon)) > 0; ) out.write(tampon, 0, n);
            }
            return fichier.getAbsolutePath();
        } finally {
            connexion.disconnect();
        }
    }

    // Écran pendant un appel : "garderAllume" {actif} garde l'écran allumé ou non.
    public static void handleScreenCall(MainActivity activity, MethodCall call, MethodResult result) {
        if (!call.method.equals("garderAllume")) {
            result.notImplemented();
            return;
        }
        // A missing or non-Boolean "actif" counts as false and clears the flag.
        if (Boolean.TRUE.equals(call.argument("actif"))) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        result.success(true);
    }

    // Service d'appel en cours : "appelDebut" {nom} le démarre, "appelFin" l'arrête.
    public static void handleSystemCall(MainActivity activity, MethodCall call, MethodResult result) {
        // The intent is built before the method is checked; "nom" is null when that argument is
        // absent.
        Intent service = new Intent(activity, AppelEnCours.class);
        if (call.method.equals("appelDebut")) {
            service.putExtra("nom", (String) call.argument("nom"));
            if (Build.VERSION.SDK_INT >= 26) activity.startForegroundService(service); else activity.startService(service);
        } else if (call.method.equals("appelFin")) {
            activity.stopService(service);
        } else {
            result.notImplemented();
            return;
        }
        result.success(true);
    }
}
