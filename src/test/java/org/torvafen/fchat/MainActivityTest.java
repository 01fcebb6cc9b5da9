/*
 * Tests MainActivity's method channels by sending calls through its messenger with Reponse.appel
 * and comparing the text reply. The tests cover the default reply of each channel, the permission
 * requests with their pending answers and a refusal when superseded, and a download from a local
 * HTTP server read back through the file provider. They also cover the foreground service for an
 * ongoing call and the keep-screen-on window flag.
 */
package org.torvafen.fchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity a;

    @Before
    public void demarrer() {
        // setup() takes the activity through create, start and resume, so the messenger is ready
        // before any call.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Reponse appel(String canal, String methode, Object arguments) throws InterruptedException {
        return Reponse.appel(a, canal, methode, arguments);
    }

    @Test
    public void chaqueCanalRepond() throws Exception {
        // Each row holds a channel, a method and the expected reply text for a call with null
        // arguments; "non implémenté" is how Reponse renders notImplemented.
        String[][] appels = {{"fchat/fflexy", "openSettings", "true"}, {"fchat/imprimantes", "configurees", "[]"},
                {"fchat/sms", "autorise", "false"}, {"fchat/sms/evenements", "listen", "null"}, {"fchat/permissions", "etat", "false"},
                {"fchat/ecran", "garderAllume", "true"}, {"fchat/telechargement", "lire", "non implémenté"}, {"fchat/systeme", "appelFin", "true"}};
        // The channel name serves as the assertion message, so a failure shows which channel
        // replied wrongly.
        for (String[] c : appels) assertEquals(c[0], c[2], appel(c[0], c[1], null).texte);
    }

    @Test
    public void autorisations() throws Exception {
        Map<String, Object> camera = Map.of("nom", "android.permission.CAMERA");
        assertEquals("false", appel("fchat/permissions", "etat", camera).texte);
        shadowOf(a.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals("true", appel("fchat/permissions", "etat", camera).texte);
        // Asking for a permission that is already granted answers true at once, with no request
        // dialog.
        assertEquals("true", appel("fchat/permissions", "demander", camera).texte);
        Reponse notifications = new Reponse(), micro = new Reponse();
        // "notifications" is mapped to POST_NOTIFICATIONS, and the reply stays pending until
        // Reponse.repondre delivers the dialog's result.
        a.messenger.call("fchat/permissions", "demander", Map.of("nom", "notifications"), notifications);
        ShadowActivity.PermissionsRequest d = shadowOf(a).getLastRequestedPermission();
        assertEquals(a.permissionRequestCode, d.requestCode);
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, d.requestedPermissions);
        shadowOf(a.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Reponse.repondre(a);
        assertEquals("true", notifications.texte);
        // Une demande encore en attente est refusée par la suivante.
        a.messenger.call("fchat/permissions", "demander", Map.of("nom", "android.permission.RECORD_AUDIO"), micro);
        a.messenger.call("fchat/permissions", "demander", Map.of("nom", "android.permission.READ_SMS"), new Reponse());
        // The pending microphone request is answered false as soon as the READ_SMS request
        // arrives.
        assertEquals("false", micro.texte);
        assertEquals("true", appel("fchat/permissions", "reglagesApp", null).texte);
        assertEquals("package:org.torvafen.fchat", shadowOf(a).getNextStartedActivity().getDataString());
        // From here startActivity throws when no activity resolves the intent, so reglagesApp
        // replies with an error whose code is REGLAGES.
        shadowOf(a.getApplication()).checkActivities(true);
        assertTrue(appel("fchat/permissions", "reglagesApp", null).texte.startsWith("erreur REGLAGES"));
    }

    @Test
    public void telechargementEtFournisseur() throws Exception {
        byte[] pdf = "%PDF-1.4 ticket".getBytes();
        String[] agent = new String[1];
        // Port 0 lets the system pick a free port, which is read back into base.
        HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serveur.createContext("/", e -> {
            agent[0] = e.getRequestHeaders().getFirst("User-Agent");
            boolean trouve = e.getRequestURI().getPath().equals("/ticket.pdf");
            // A length of -1 sends the 404 with no body.
            e.sendResponseHeaders(trouve ? 200 : 404, trouve ? pdf.length : -1);
            if (trouve) e.getResponseBody().write(pdf);
            e.close();
        });
        serveur.start();
        String base = "http://127.0.0.1:" + serveur.getAddress().getPort();
        // The reply text is the path of the downloaded file; the userAgent argument must arrive as
        // the request's User-Agent header.
        File fichier = new File(appel("fchat/telechargement", "telecharger", Map.of("url", base + "/ticket.pdf", "userAgent", "Test")).texte);
        assertEquals("Test", agent[0]);
        assertArrayEquals(pdf, Files.readAllBytes(fichier.toPath()));
        // The same bytes must be readable through the provider's content URI for the
        // "org.torvafen.fchat.fileprovider" authority.
        try (InputStream in = a.getContentResolver().openInputStream(FchatFileProvider.getUriForFile(a, "org.torvafen.fchat.fileprovider", fichier))) {
            assertArrayEquals(pdf, in.readAllBytes());
        }
        assertTrue(appel("fchat/telechargement", "telecharger", Map.of("url", base + "/absent.pdf")).texte.endsWith("HTTP 404"));
        serveur.stop(0);
        // Null arguments give no url, which must produce an error reply rather than no reply.
        assertTrue(appel("fchat/telechargement", "telecharger", null).texte.startsWith("erreur"));
    }

    /**
     * appelDebut replies true and starts AppelEnCours. The service is then built from the intent
     * it was started with, so its arguments reach onStartCommand, and the notification's text is
     * returned.
     */
    CharSequence appelEnCours(Object arguments) throws Exception {
        assertEquals("true", appel("fchat/systeme", "appelDebut", arguments).texte);
        AppelEnCours service = Robolectric.buildService(AppelEnCours.class, shadowOf(a.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(5901, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("appel_en_cours", n.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void appelEtEcran() throws Exception {
        assertEquals("Alice", appelEnCours(Map.of("nom", "Alice")).toString());
        // Without arguments the notification falls back to the text "Appel".
        assertEquals("Appel", appelEnCours(null).toString());
        assertEquals("true", appel("fchat/systeme", "appelFin", null).texte);
        assertEquals(AppelEnCours.class.getName(), shadowOf(a.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("non implémenté", appel("fchat/systeme", "raccrocher", null).texte);
        int allume = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        appel("fchat/ecran", "garderAllume", Map.of("actif", true));
        // Masking with the flag checks only that bit, whatever other window flags are set.
        assertEquals(allume, a.getWindow().getAttributes().flags & allume);
        appel("fchat/ecran", "garderAllume", Map.of("actif", false));
        assertEquals(0, a.getWindow().getAttributes().flags & allume);
        assertEquals("non implémenté", appel("fchat/ecran", "luminosite", null).texte);
    }
}
