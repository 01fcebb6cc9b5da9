/*
 * Keeps named printers as one JSON array under a single preferences key, and sends raw bytes to a
 * printer over a Bluetooth RFCOMM socket. Each change loads the whole array, edits the entries
 * whose "nom" matches, and stores the whole array again, so printers are told apart by name alone.
 * bondedDevices lists the paired devices to choose from. paperSizeFor turns a model string into a
 * size in dots, which label feeding relies on.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tuples.StatusEntry;

/**
 * Saved printers (a JSON array in the preferences) and the Bluetooth link that sends them bytes.
 */
public final class BluetoothPrinters {
    // Profil port serie (SPP) des imprimantes ESC/POS
    public static final UUID PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * All printer data lives in this private preferences file, and loadPrinters and store both go
     * through it, so renaming it leaves the saved list behind.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fchat_imprimantes", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "[]" and gives an empty list. If the text does not parse, the list is
     * empty. If an element is not an object, the loop stops there and the entries already added
     * are returned.
     */
    public static List<JSONObject> loadPrinters(Context context) {
        List<JSONObject> printers = new ArrayList<>();
        try {
            JSONArray saved = new JSONArray(prefs(context).getString("imprimantes", "[]"));
            for (int i = 0; i < saved.length(); i++) printers.add(saved.getJSONObject(i));
        } catch (JSONException e) {
            // preferences illisibles : aucune imprimante
        }
        return printers;
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences change at once, so an
     * immediate loadPrinters already sees the new list.
     */
    private static void store(Context context, List<JSONObject> printers) {
        prefs(context).edit().putString("imprimantes", new JSONArray(printers).toString()).apply();
    }

    /**
     * Returns the first entry with that name, or null. An entry with no "nom" reads as "", so it
     * matches an empty name.
     */
    private static JSONObject find(List<JSONObject> printers, String nom) {
        for (JSONObject printer : printers) if (printer.optString("nom").equals(nom)) return printer;
        return null;
    }

    // Imprimante enregistree sous ce nom (vide si aucune)
    public static JSONObject named(Context context, String nom) {
        JSONObject printer = find(loadPrinters(context), nom);
        // The empty object lets callers use optBoolean and optInt directly, which give false and 0
        // for an unknown printer.
        return printer != null ? printer : new JSONObject();
    }

    // Remplace l'imprimante du meme nom (en gardant ses reglages d'etiquette) ou l'ajoute.
    public static void save(Context context, String nom, String adresse, String modele, String appareil) throws JSONException {
        List<JSONObject> printers = loadPrinters(context);
        JSONObject printer = find(printers, nom);
        if (printer == null) printers.add(printer = new JSONObject());
        // Only these four keys are overwritten, so "capteur" and "ecartMm" set by setLabel survive
        // a re-save.
        printer.put("nom", nom).put("adresse", adresse).put("modele", modele).put("appareil", appareil);
        store(context, printers);
    }

    public static void remove(Context context, String nom) {
        List<JSONObject> printers = loadPrinters(context);
        // Removes every entry with that name, not only the first.
        printers.removeIf(printer -> printer.optString("nom").equals(nom));
        store(context, printers);
    }

    public static void setLabel(Context context, String nom, boolean capteur, int ecartMm) throws JSONException {
        List<JSONObject> printers = loadPrinters(context);
        JSONObject printer = find(printers, nom);
        // An unknown name is ignored, so label settings only stick to a printer already saved.
        if (printer == null) return;
        printer.put("capteur", capteur).put("ecartMm", ecartMm);
        store(context, printers);
    }

    // Appareils couples, imprimantes (classe IMAGING) en tete
    public static List<Map<String, Object>> bondedDevices(Context context) {
        List<Map<String, Object>> devices = new ArrayList<>();
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter == null) return devices;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("nom", device.getName() != null ? device.getName() : device.getAddress());
            entry.put("adresse", device.getAddress());
            BluetoothClass type = device.getBluetoothClass();
            entry.put("imprimante", type != null && type.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING);
            devices.add(entry);
        }
        devices.sort(new PrinterComparator(0));
        return devices;
    }

    /**
     * (width, height) in dots at 203 dpi (8 dots per mm); a height of 0 means roll paper.
     * "R-58" and "R-80" are rolls printing 48 and 72 mm; "E-" and "D-" models give the label size
     * in mm as "<width>x<height>".
     */
    public static StatusEntry paperSizeFor(String modele) {
        try {
            // "E-50x30" gives (400, 240). Each of these throws a RuntimeException caught below,
            // which gives the 58 mm roll: a missing part after "x", a non-number, or a null model.
            if (modele.startsWith("E-") || modele.startsWith("D-")) {
                String[] size = modele.substring(2).split("x");
                return new StatusEntry(Integer.parseInt(size[0].trim()) * 8, Integer.parseInt(size[1].trim()) * 8);
            }
            // "R-80" or wider gives 576 dots (72 mm). "R-58" fails the test and falls through to
            // 384 dots (48 mm).
            if (modele.startsWith("R-") && Integer.parseInt(modele.substring(2).trim()) >= 80) {
                return new StatusEntry(576, 0);
            }
        } catch (RuntimeException e) {
            // modele inconnu : rouleau de 58 mm
        }
        return new StatusEntry(384, 0);
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // With no Bluetooth service this gives null. bondedDevices then returns no devices, and
        // printBytes throws an IOException.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    // Connexion RFCOMM, envoi des octets, fermeture
    public static void printBytes(Context context, String adresse, byte[] octets) throws IOException {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter == null) throw new IOException("Bluetooth indisponible sur ce téléphone.");
        BluetoothDevice device = adapter.getRemoteDevice(adresse);
        // Discovery is cancelled before connecting because an active scan slows the RFCOMM
        // connection. A failure here is ignored, and the connection is still tried.
        try { adapter.cancelDiscovery(); } catch (RuntimeException e) { /* recherche non arretee */ }
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(PRINTER_UUID);
        try {
            socket.connect();
            OutputStream output = socket.getOutputStream();
            output.write(octets);
            output.flush();
        } finally {
            // Closing in finally releases the socket when connect or write throws, and the
            // exception still reaches the caller.
            socket.close();
        }
    }
}
