package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import java.time.Duration;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.torvafen.fchat.MainActivity;
import org.torvafen.fchat.Reponse;

// Channel "fchat/fflexy"
@RunWith(RobolectricTestRunner.class)
public class BluetoothBridgeTest {
    MainActivity a;
    BluetoothAdapter adapter;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        adapter = BluetoothPrinters.getBluetoothAdapter(a);
    }

    Reponse call(String method, Object args) {
        Reponse r = new Reponse();
        a.messenger.call("fchat/fflexy", method, args, r);
        return r;
    }

    void broadcast(Intent i) {
        a.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void grant(String... p) { shadowOf(a.getApplication()).grantPermissions(p); }

    @Test
    public void startScanListsEachDeviceOnce() {
        assertEquals("erreur BT : Le Bluetooth est éteint : allumez-le.", call("startScan", null).texte);
        shadowOf(adapter).setEnabled(true);
        assertEquals("erreur PERMISSION : Autorisez « Appareils à proximité » pour FChat.", call("startScan", null).texte);
        grant(Manifest.permission.BLUETOOTH_SCAN);
        Reponse r = call("startScan", null);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("MTP-II");
        for (BluetoothDevice d : new BluetoothDevice[]{printer, printer, ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB")}) {
            broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        assertNull(r.texte);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("[{nom=MTP-II, adresse=00:11:22:33:44:55}, {nom=66:77:88:99:AA:BB, adresse=66:77:88:99:AA:BB}]", r.texte);
    }

    @Test
    public void pairDeviceWaitsForTheBond() {
        Map<String, Object> args = Map.of("address", "00:11:22:33:44:55");
        assertEquals("false", call("pairDevice", args).texte);
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice d = adapter.getRemoteDevice("00:11:22:33:44:55");
        assertEquals("false", call("pairDevice", args).texte);
        shadowOf(d).setCreatedBond(true);
        Reponse r = call("pairDevice", args);
        Intent bond = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        broadcast(bond.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING));
        assertNull(r.texte);
        broadcast(bond.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertEquals("true", r.texte);
        shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
        assertEquals("true", call("pairDevice", args).texte);
    }

    @Test
    public void statusReportsEachPart() {
        shadowOf(adapter).setEnabled(true);
        grant(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(a.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(a.getPackageName(), true);
        Settings.Secure.putString(a.getContentResolver(), "enabled_print_services", "org.torvafen.fchat/.FflexyPrintService");
        Map<?, ?> s = (Map<?, ?>) call("status", null).valeur;
        assertEquals("{bluetooth=true, allume=true, permission=true, localisationRequise=false, localisationActive=true, "
                + "arrierePlanLibre=true, android=35, serviceActif=true}", s.toString().replaceAll(", modeleTelephone=.*", "}"));
        Settings.Secure.putString(a.getContentResolver(), "enabled_print_services", null);
        assertEquals(false, ((Map<?, ?>) call("status", null).valeur).get("serviceActif"));
    }

    @Test
    public void settingsScreensOpen() {
        assertEquals("true", call("openSettings", null).texte);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("true", call("openBatteryOptimization", null).texte);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).checkActivities(true);
        assertEquals("false", call("openSettings", null).texte);
        assertEquals("non implémenté", call("scan", null).texte);
    }
}
