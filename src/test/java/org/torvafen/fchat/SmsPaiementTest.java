/*
 * Tests the payment-SMS channels. They cover SMS permission requests and settings, filtering
 * received SMS by configured sender into a queue that is also pushed as events, and
 * acknowledgement by key. They also read the inbox through a stub content provider. demarrer
 * registers a Dart-side handler for "fchat/sms/evenements" that appends each event to evenements,
 * so tests can compare pushed events with the queue.
 */
package org.torvafen.fchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import app.messaging.ChannelHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsPaiementTest {
    // GSM DELIVER de +31641600986 : « How are you? »
    static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
    MainActivity a;
    List<Object> evenements = new ArrayList<>();

    @Before
    public void demarrer() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.messenger.dart.put("fchat/sms/evenements", (evenement, reponse) -> evenements.add(evenement));
    }

    Reponse appel(String methode, Object arguments) throws InterruptedException {
        return Reponse.appel(a, "fchat/sms", methode, arguments);
    }

    void recevoir() {
        // The leading 07 byte keeps the high bit clear, so toByteArray adds no sign byte and the
        // PDU bytes come out exactly as written.
        byte[] pdu = new BigInteger(PDU, 16).toByteArray();
        a.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        // Delivers the broadcast to registered receivers before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autorisationsEtReglages() throws Exception {
        assertEquals("false", appel("disponible", null).texte);
        Reponse demande = new Reponse();
        a.messenger.call("fchat/sms", "demander", null, demande);
        // SMS permissions use their own request code, 7301, separate from the activity's general
        // permissionRequestCode.
        assertEquals(7301, shadowOf(a).getLastRequestedPermission().requestCode);
        // Both results are 0, PackageManager.PERMISSION_GRANTED, which answers the pending
        // demander call with true.
        a.onRequestPermissionsResult(7301, new String[]{"android.permission.RECEIVE_SMS", "android.permission.READ_SMS"}, new int[]{0, 0});
        assertEquals("true", demande.texte);
        shadowOf(a.getApplication()).grantPermissions("android.permission.RECEIVE_SMS", "android.permission.READ_SMS");
        assertEquals("true", appel("autorise", null).texte);
        assertEquals("true", appel("demander", null).texte);
        assertEquals("true", appel("reglages", null).texte);
        assertEquals("package:org.torvafen.fchat", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("non implémenté", appel("supprimer", null).texte);
    }

    @Test
    public void recepteurEtFile() throws Exception {
        // Senders are normalised before storage: " +31-641600986 " keeps only its digits, "---"
        // leaves nothing and is dropped with null, and "WAVE" stays.
        appel("configurer", Map.of("expediteurs", Arrays.asList(" +31-641600986 ", "---", null, "WAVE")));
        assertEquals(Set.of("31641600986", "WAVE"), a.getSharedPreferences("fchat_sms_paiements", 0).getStringSet("expediteurs", null));
        Reponse.appel(a, "fchat/sms/evenements", "listen", null);
        recevoir();
        List<?> file = (List<?>) appel("lireFile", null).valeur;
        Map<?, ?> sms = (Map<?, ?>) file.get(0);
        // The sender keeps its "+" in the queue, even though the stored filter is digits only.
        assertEquals(Arrays.asList("+31641600986", "How are you?"), Arrays.asList(sms.get("expediteur"), sms.get("texte")));
        assertEquals(file, evenements);
        // Expéditeur non configuré : rien n'est gardé.
        appel("configurer", Map.of("expediteurs", List.of("WAVE")));
        recevoir();
        // With only WAVE configured, the second SMS is neither queued nor pushed, so both counts
        // stay 1.
        assertEquals(1, ((List<?>) appel("lireFile", null).valeur).size());
        assertEquals(1, evenements.size());
        // Without "cles" nothing is acknowledged; an unknown key is ignored next to a known one.
        appel("acquitter", Map.of());
        assertEquals(file, appel("lireFile", null).valeur);
        appel("acquitter", Map.of("cles", List.of(sms.get("cle"), "inconnue")));
        assertEquals("[]", appel("lireFile", null).texte);
        Reponse.appel(a, "fchat/sms/evenements", "cancel", null);
        // cancel clears the shared event sink, so later SMS are no longer pushed.
        assertNull(ChannelHelper.eventSink);
    }

    @Test
    public void lireBoite() throws Exception {
        // Registers Boite under the authority "sms", so the activity's inbox queries reach it.
        Robolectric.setupContentProvider(Boite.class, "sms");
        appel("configurer", Map.of("expediteurs", List.of("WAVE")));
        // From 1500 ms only row 3 is recent enough, and "W-A-V-E" matches the configured "WAVE"
        // after normalisation; its key is "boite:" plus the row id.
        assertEquals("[{cle=boite:3, expediteur=W-A-V-E, texte=Reçu 100 F, recuLe=3000}]", appel("lireBoite", Map.of("depuisMs", 1500L)).texte);
        // Without depuisMs rows 1 and 3 are returned, while row 2 is dropped for its sender. An
        // Integer 1500 must act like the Long.
        assertEquals(2, ((List<?>) appel("lireBoite", Map.of()).valeur).size());
        assertEquals(1, ((List<?>) appel("lireBoite", Map.of("depuisMs", 1500)).valeur).size());
    }

    /**
     * Stub SMS provider that ignores the selection and filters by path "/inbox" and by date ≥
     * args[0] parsed as a long.
     */
    public static class Boite extends ContentProvider {
        public Cursor query(Uri uri, String[] colonnes, String selection, String[] args, String tri) {
            // Each row holds four values (id, sender, body, date), so the projection requested
            // must name exactly four columns in that order, or addRow throws.
            MatrixCursor c = new MatrixCursor(colonnes);
            Object[][] lignes = {{1L, "WAVE", "Reçu 5000 F", 1000L}, {2L, "Maman", "Coucou", 2000L}, {3L, "W-A-V-E", "Reçu 100 F", 3000L}};
            for (Object[] l : lignes) if (uri.getPath().equals("/inbox") && (Long) l[3] >= Long.parseLong(args[0])) c.addRow(l);
            return c;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
