package app.bluetooth;

import static app.bluetooth.BluetoothFixture.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.provider.Settings;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.torvafen.fchat.MainActivity;
import org.torvafen.fchat.Reponse;

// Channel "fchat/imprimantes" (MultiHandler kind 14)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class})
public class PrinterChannelTest {
    static final String ADR = "00:11:22:33:44:55";
    static final String NO_PERMISSION = "erreur PERMISSION : Autorisez le Bluetooth pour FChat.";
    MainActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Reponse call(String method, Object args) throws InterruptedException {
        return BluetoothFixture.call(a, "fchat/imprimantes", method, args);
    }

    @Test
    public void envoyerWritesRawBytes() throws Exception {
        assertEquals(NO_PERMISSION, call("envoyer", Map.of()).texte);
        ByteArrayOutputStream got = BluetoothFixture.printer(a, ADR);
        assertEquals("true", call("envoyer", Map.of("adresse", ADR, "octets", new byte[]{0x1B, 0x40, 0x41, 0x0A})).texte);
        assertEquals("1B 40 41 0A", hex(got.toByteArray(), 0, 0));
    }

    @Test
    public void imprimerPdfSendsTheRaster() throws Exception {
        assertEquals(NO_PERMISSION, call("imprimerPdf", Map.of()).texte);
        ByteArrayOutputStream got = BluetoothFixture.printer(a, ADR);
        assertEquals("erreur FFLEXY", call("imprimerPdf", Map.of("adresse", ADR)).texte.substring(0, 13));
        Map<String, Object> job = Map.of("adresse", ADR, "modele", "R-58", "nom", "Caisse", "pdf", ShadowPdfRenderer.onePagePdf(true));
        assertEquals("true", call("imprimerPdf", job).texte);
        byte[] b = got.toByteArray();
        assertEquals("1B 40 1D 76 30 00 30 00 73 00 | 1B 64 04 1D 56 42 00", hex(b, 0, 10) + " | " + hex(b, -7, 0));
    }

    @Test
    public void avancerEtiquetteFeedsOneSavedLabel() throws Exception {
        call("enregistrer", Map.of("nom", "Etiq", "adresse", ADR, "modele", "E-40x30", "appareil", "X"));
        call("reglerEtiquette", Map.of("nom", "Etiq", "capteur", false, "ecartMm", 3));
        Map<String, Object> feed = Map.of("adresse", ADR, "nom", "Etiq", "modele", "E-40x30");
        assertEquals(NO_PERMISSION, call("avancerEtiquette", feed).texte);
        ByteArrayOutputStream got = BluetoothFixture.printer(a, ADR);
        assertEquals("true", call("avancerEtiquette", feed).texte);
        assertEquals("1B 4A FF 1B 4A 09", hex(got.toByteArray(), 0, 0));
    }

    @Test
    public void savedPrinters() throws Exception {
        for (String nom : new String[]{"Caisse", "Etiq", "Caisse"}) {
            assertEquals("true", call("enregistrer", Map.of("nom", nom, "adresse", ADR, "modele", "R-58")).texte);
        }
        assertEquals("true", call("retirer", Map.of("nom", "Etiq")).texte);
        assertEquals("[{nom=Caisse, adresse=00:11:22:33:44:55, modele=R-58, appareil=}]", call("configurees", null).texte);
        assertEquals("true", call("reglerEtiquette", Map.of("nom", "Caisse", "capteur", true)).texte);
        assertEquals(true, BluetoothPrinters.loadPrinters(a).get(0).opt("capteur"));
        assertEquals("erreur FFLEXY", call("reglerEtiquette", Map.of("ecartMm", "3")).texte.substring(0, 13));
    }

    @Test
    public void bondedDevicesPrintersFirst() throws Exception {
        assertEquals("[]", call("appaires", null).texte);
        BluetoothAdapter adapter = BluetoothPrinters.getBluetoothAdapter(a);
        BluetoothDevice headset = adapter.getRemoteDevice("66:77:88:99:AA:BB"), printer = adapter.getRemoteDevice(ADR);
        shadowOf(headset).setName("Casque");
        shadowOf(headset).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.AUDIO_VIDEO));
        shadowOf(printer).setName("MTP-II");
        shadowOf(printer).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(headset, printer)));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        assertEquals("[{nom=MTP-II, adresse=00:11:22:33:44:55, imprimante=true}, {nom=Casque, adresse=66:77:88:99:AA:BB, imprimante=false}]",
                call("appaires", null).texte);
        assertEquals("false", call("appairer", Map.of("adresse", ADR)).texte);
    }

    @Test
    public void permissionsAreRequestedThenAnswered() throws Exception {
        Reponse r = new Reponse();
        a.messenger.call("fchat/imprimantes", "permissions", null, r);
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(7431, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, asked.requestedPermissions);
        a.onRequestPermissionsResult(7431, asked.requestedPermissions, new int[]{0, 0});
        assertEquals("true", r.texte);
        assertNull(a.bridge.channel);
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        assertEquals("true", call("permissions", null).texte);
        assertEquals(9, ((Map<?, ?>) call("etat", null).valeur).size());
    }

    @Test
    public void settingsScreensAndMistakes() throws Exception {
        String[][] screens = {{"activerBluetooth", BluetoothAdapter.ACTION_REQUEST_ENABLE}, {"reglagesBluetooth", Settings.ACTION_BLUETOOTH_SETTINGS},
                {"reglagesApplication", Settings.ACTION_APPLICATION_DETAILS_SETTINGS}, {"reglagesImpression", Settings.ACTION_PRINT_SETTINGS},
                {"reglagesLocalisation", Settings.ACTION_LOCATION_SOURCE_SETTINGS}};
        for (String[] s : screens) {
            assertEquals("true", call(s[0], null).texte);
            assertEquals(s[1], shadowOf(a).getNextStartedActivity().getAction());
        }
        assertEquals("erreur BT", call("rechercher", null).texte.substring(0, 9));
        assertEquals("non implémenté", call("imprimer", null).texte);
    }
}
