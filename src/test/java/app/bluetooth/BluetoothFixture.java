package app.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import java.io.*;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

// The printer: adapter on, Bluetooth permissions granted, socket output recorded
public final class BluetoothFixture {
    public static final String ADR = "00:11:22:33:44:55";

    public static ByteArrayOutputStream printer(Context c) throws IOException {
        shadowOf(BluetoothPrinters.getBluetoothAdapter(c)).setEnabled(true);
        shadowOf((Application) c.getApplicationContext()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        return received(c, ADR);
    }

    // What the printer at address receives from now on
    public static ByteArrayOutputStream received(Context c, String address) throws IOException {
        // Robolectric hands out one static socket for every device; the app closes it after each job, so each job gets a new one
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        BluetoothSocket s = BluetoothPrinters.getBluetoothAdapter(c).getRemoteDevice(address).createRfcommSocketToServiceRecord(BluetoothPrinters.PRINTER_UUID);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        shadowOf(s).setOutputStream(new PipedOutputStream() {
            public void write(byte[] b, int off, int len) { got.write(b, off, len); }
        });
        return got;
    }

    // Bytes from..to in hex, negative from the end
    public static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from < 0 ? b.length + from : from; i < (to <= 0 ? b.length + to : to); i++) s.append(String.format(" %02X", b[i]));
        return s.substring(1);
    }

    // Runs the main looper (where workers post answers) until done
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
