/*
 * Drives the app's two printer method channels through MainActivity's messenger, against
 * Robolectric's Bluetooth shadows. bridge() calls "fchat/fflexy" and returns without waiting, so
 * replies that come later, such as scan and pairing results, are read after driving broadcasts or
 * the looper. call() sends to "fchat/imprimantes" and runs the main looper until a reply text
 * arrives. BluetoothFixture.printer turns the adapter on, grants the permissions and records what
 * reaches the printer socket. Errors come back as text that starts with "erreur" and a kind.
 */
package app.bluetooth;

import static android.bluetooth.BluetoothDevice.*;
import static app.bluetooth.BluetoothFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.content.Intent;
import android.os.*;
import android.provider.Settings;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.torvafen.fchat.*;

// fchat/fflexy (BluetoothBridge), fchat/imprimantes (MultiHandler 14)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class})
public class PrinterChannelsTest {
    // A second address: it has no name in the scan test and is the headset in the bonded list.
    static final String HS = "66:77:88:99:AA:BB";
    // JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    BluetoothAdapter adapter = BluetoothPrinters.getBluetoothAdapter(a);

    Reponse bridge(String method, Object args) {
        Reponse r = new Reponse();
        a.messenger.call("fchat/fflexy", method, args, r);
        return r;
    }

    Reponse call(String method, Object args) throws InterruptedException {
        Reponse r = new Reponse();
        a.messenger.call("fchat/imprimantes", method, args, r);
        // waitFor gives up after 4000 rounds of 5 ms, so a missing reply leaves texte null and
        // fails the assertion instead of hanging the test.
        waitFor(() -> r.texte != null);
        return r;
    }

    void broadcast(Intent i) {
        a.sendBroadcast(i);
        // The receivers run only when the main looper is idled, so the reply is checked after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    BluetoothDevice device(String address, String name, int major) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBluetoothClass(new BluetoothClass(major));
        return d;
    }

    @Test
    public void startScan() throws Exception {
        // The adapter starts off, and that error comes before the permission check, because no
        // permission has been granted yet.
        assertEquals("erreur BT : Le Bluetooth est éteint : allumez-le.", call("rechercher", null).texte);
        shadowOf(adapter).setEnabled(true);
        assertTrue(bridge("startScan", null).texte.startsWith("erreur PERMISSION"));
        printer(a);
        Reponse r = bridge("startScan", null);
        // ADR is found twice and HS has no name; the expected list holds ADR once and uses HS's
        // address as its name.
        for (String address : new String[]{ADR, ADR, HS}) broadcast(new Intent(ACTION_FOUND).putExtra(EXTRA_DEVICE, device(address, HS.equals(address) ? null : "MTP-II", 0)));
        // Moving the clock 12 s ahead lets the scan end and send its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("[{nom=MTP-II, adresse=" + ADR + "}, {nom=" + HS + ", adresse=" + HS + "}]", r.texte);
    }

    @Test
    public void pairDevice() throws Exception {
        Map<String, Object> args = Map.of("address", ADR);
        // With the adapter off and no permissions, pairing answers "false" at once.
        assertEquals("false", bridge("pairDevice", args).texte);
        printer(a);
        BluetoothDevice d = adapter.getRemoteDevice(ADR);
        // With this flag the shadow's createBond succeeds, so the reply waits for bond-state
        // broadcasts.
        shadowOf(d).setCreatedBond(true);
        Reponse r = bridge("pairDevice", args);
        broadcast(new Intent(ACTION_BOND_STATE_CHANGED).putExtra(EXTRA_DEVICE, d).putExtra(EXTRA_BOND_STATE, BOND_BONDING));
        // BONDING is only a step on the way, so no reply has been sent yet.
        assertNull(r.texte);
        broadcast(new Intent(ACTION_BOND_STATE_CHANGED).putExtra(EXTRA_DEVICE, d).putExtra(EXTRA_BOND_STATE, BOND_BONDED));
        assertEquals("true", r.texte);
        shadowOf(d).setBondState(BOND_BONDED);
        // A device that is already bonded answers "true" without any broadcast.
        assertEquals("true", bridge("pairDevice", args).texte);
    }

    @Test
    public void status() throws Exception {
        printer(a);
        shadowOf(a.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(a.getPackageName(), true);
        // Enabling the print service, together with the battery exemption above, makes every flag
        // in the status true except the optional one, which is removed before the check.
        Settings.Secure.putString(a.getContentResolver(), "enabled_print_services", "org.torvafen.fchat/.FflexyPrintService");
        String st = bridge("status", null).texte;
        assertTrue(st, st.contains("android=35") && !st.replace("Requise=false", "").contains("false"));
        Settings.Secure.putString(a.getContentResolver(), "enabled_print_services", null);
        // valeur carries the status as a map; clearing the setting turns serviceActif false.
        assertEquals(false, ((Map<?, ?>) bridge("status", null).valeur).get("serviceActif"));
    }

    @Test
    public void envoyer() throws Exception {
        // The permission error comes before the arguments are read, so even an empty map gets it.
        assertEquals("erreur PERMISSION : Autorisez le Bluetooth pour FChat.", call("envoyer", Map.of()).texte);
        var got = printer(a);
        // The bytes reach the socket unchanged, as the next assertion shows.
        assertEquals("true", call("envoyer", Map.of("adresse", ADR, "octets", new byte[]{0x1B, 0x40, 0x41, 0x0A})).texte);
        assertEquals("1B 40 41 0A", hex(got.toByteArray(), 0, 0));
    }

    @Test
    public void imprimerPdf() throws Exception {
        var got = printer(a);
        // Without "modele" and "pdf" the call fails with an FFLEXY error.
        assertTrue(call("imprimerPdf", Map.of("adresse", ADR)).texte.startsWith("erreur FFLEXY"));
        // The PDF is passed as bytes, and the output has the same R-58 start and cut as in
        // EscPosConverterTest.
        assertEquals("true", call("imprimerPdf", Map.of("adresse", ADR, "modele", "R-58", "pdf", ShadowPdfRenderer.onePagePdf(true))).texte);
        byte[] b = got.toByteArray();
        assertEquals("1B 40 | 1D 56 42 00", hex(b, 0, 2) + " | " + hex(b, -4, 0));
    }

    @Test
    public void avancerEtiquette() throws Exception {
        // Saving a printer and its label settings works without Bluetooth, so printer(a) is only
        // called after this.
        call("enregistrer", Map.of("nom", "Etiq", "adresse", ADR, "modele", "E-40x30"));
        call("reglerEtiquette", Map.of("nom", "Etiq", "capteur", false, "ecartMm", 3));
        var got = printer(a);
        assertEquals("true", call("avancerEtiquette", Map.of("adresse", ADR, "nom", "Etiq", "modele", "E-40x30")).texte);
        // A feed of 255 then 9 dots, 264 in all, split because each ESC J count is one byte; 264
        // is 33 × 8, the 30 mm label plus the 3 mm gap.
        assertEquals("1B 4A FF 1B 4A 09", hex(got.toByteArray(), 0, 0));
    }

    @Test
    public void savedPrinters() throws Exception {
        // "Caisse" is saved twice, but the list below holds it only once.
        for (String nom : new String[]{"Caisse", "Etiq", "Caisse"}) call("enregistrer", Map.of("nom", nom, "adresse", ADR, "modele", "R-58"));
        assertEquals("true", call("retirer", Map.of("nom", "Etiq")).texte);
        assertEquals("[{nom=Caisse, adresse=" + ADR + ", modele=R-58, appareil=}]", call("configurees", null).texte);
        assertEquals("true", call("reglerEtiquette", Map.of("nom", "Caisse", "capteur", true)).texte);
        // Without "nom" the settings call fails.
        assertTrue(call("reglerEtiquette", Map.of("ecartMm", "3")).texte.startsWith("erreur FFLEXY"));
    }

    @Test
    public void appaires() throws Exception {
        assertEquals("[]", call("appaires", null).texte);
        // The set holds the headset first, yet the reply lists MTP-II first; imprimante follows
        // the major class, IMAGING against AUDIO_VIDEO.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(device(HS, "Casque", BluetoothClass.Device.Major.AUDIO_VIDEO),
                device(ADR, "MTP-II", BluetoothClass.Device.Major.IMAGING))));
        printer(a);
        assertEquals("[{nom=MTP-II, adresse=" + ADR + ", imprimante=true}, {nom=Casque, adresse=" + HS + ", imprimante=false}]",
                call("appaires", null).texte);
        assertEquals("false", call("appairer", Map.of("adresse", ADR)).texte);
    }

    @Test
    public void permissions() throws Exception {
        Reponse r = new Reponse();
        // This call is not waited on: the reply only comes after the permission result below.
        a.messenger.call("fchat/imprimantes", "permissions", null, r);
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals("7431 [android.permission.BLUETOOTH_CONNECT, android.permission.BLUETOOTH_SCAN]",
                asked.requestCode + " " + Arrays.toString(asked.requestedPermissions));
        // 0 is PERMISSION_GRANTED for both permissions, which answers the pending request.
        a.onRequestPermissionsResult(7431, asked.requestedPermissions, new int[]{0, 0});
        assertEquals("true", r.texte);
        // Once answered, the pending result is cleared.
        assertNull(a.bridge.pendingResult);
        printer(a);
        // With the permissions already granted, the call answers "true" without asking again.
        assertEquals("true", call("permissions", null).texte);
    }

    @Test
    public void settingsScreens() throws Exception {
        // Pairs of a method and the intent action it should start; the first two pairs (i < 4) go
        // through fchat/fflexy.
        String[] s = {"openSettings", Settings.ACTION_BLUETOOTH_SETTINGS, "openBatteryOptimization", Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                "activerBluetooth", BluetoothAdapter.ACTION_REQUEST_ENABLE, "reglagesBluetooth", Settings.ACTION_BLUETOOTH_SETTINGS,
                "reglagesApplication", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "reglagesImpression", Settings.ACTION_PRINT_SETTINGS,
                "reglagesLocalisation", Settings.ACTION_LOCATION_SOURCE_SETTINGS};
        for (int i = 0; i < s.length; i += 2) {
            assertEquals("true", (i < 4 ? bridge(s[i], null) : call(s[i], null)).texte);
            assertEquals(s[i + 1], shadowOf(a).getNextStartedActivity().getAction());
        }
        // From here on, startActivity fails when no activity resolves the intent, so openSettings
        // answers "false".
        shadowOf(a.getApplication()).checkActivities(true);
        assertEquals("false", bridge("openSettings", null).texte);
        // An unknown method on either channel answers "non implémenté".
        assertEquals("non implémenté non implémenté", bridge("scan", null).texte + " " + call("imprimer", null).texte);
    }
}
