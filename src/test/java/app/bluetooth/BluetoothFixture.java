package app.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import java.io.*;
import java.util.function.BooleanSupplier;
import org.torvafen.fchat.*;

// The printer in the tests: adapter on, Bluetooth permissions granted, what the socket gets recorded.
public final class BluetoothFixture {
    public static ByteArrayOutputStream printer(Context c, String address) throws IOException {
        shadowOf(BluetoothPrinters.getBluetoothAdapter(c)).setEnabled(true);
        shadowOf((Application) c.getApplicationContext()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        BluetoothSocket s = BluetoothPrinters.getBluetoothAdapter(c).getRemoteDevice(address).createRfcommSocketToServiceRecord(BluetoothPrinters.PRINTER_UUID);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        shadowOf(s).setOutputStream(new PipedOutputStream() {
            public void write(byte[] b, int off, int len) { got.write(b, off, len); }
        });
        return got;
    }

    // Bytes from..to in hex; negative counts from the end, 0 as "to" is the end
    public static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from < 0 ? b.length + from : from; i < (to <= 0 ? b.length + to : to); i++) s.append(String.format(" %02X", b[i]));
        return s.substring(1);
    }

    // Runs the main looper, where the worker threads post their answers, until done
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static Reponse call(MainActivity a, String channel, String method, Object args) throws InterruptedException {
        Reponse r = new Reponse();
        a.messenger.call(channel, method, args, r);
        waitFor(() -> r.texte != null);
        return r;
    }
}
