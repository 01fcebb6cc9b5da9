/*
 * Runs one of two jobs chosen by kind, reading its inputs from the five untyped fields a to e.
 * Kind 0 sends a label feed to a saved printer and answers through the bridge handler. Kind 1
 * reads one document from a running Firestore transaction and answers the result directly.
 */
package com.cloudwebrtc.webrtc;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import app.bluetooth.BluetoothBridge;
import app.bluetooth.BluetoothPrinters;
import app.bluetooth.EscPosConverter;
import app.bluetooth.SuccessCallback;
import handlers.ErrorReplyRunnable;
import results.MethodResult;

/**
 * One Runnable for several jobs, picked by kind. Kind 0 feeds one label on a Bluetooth printer.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Kind 0: (modele, bridge, nom, adresse, result).
     */
    public e_2(Object a, Object b, Object c, Object d, Object e) {
        this(a, b, c, d, e, 0);
    }

    public e_2(Object a, Object b, Object c, Object d, Object e, int kind) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // transactionGet de cloud_firestore : (plugin, app, chemin, transaction, result)
                plugin.dispatch.QueryResultCallback result = (plugin.dispatch.QueryResultCallback) e;
                try {
                    // The transaction is looked up by the id in d. If none is running, an error
                    // reply is sent, and the break leaves the switch.
                    com.google.firebase.firestore.Backend transaction = (com.google.firebase.firestore.Backend) ((io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin) a).transactions.get((String) d);
                    if (transaction == null) {
                        result.error(new io.flutter.plugins.firebase.firestore.FlutterError("firebase_firestore", "Transaction " + d + " is not running.", null));
                        break;
                    }
                    java.util.Map<String, Object> data;
                    // The document is read under the transaction's own lock; a path absent from
                    // docs gives null data.
                    synchronized (transaction) { data = transaction.docs.get((String) c); }
                    result.success(app.resource.PigeonParser.toPigeonDocumentSnapshot((String) c, data, false));
                } catch (Exception ex) {
                    errors.ErrorHandler.handleException(result, ex);
                }
                break;
            }
            case 0: {
                String modele = (String) a;
                BluetoothBridge bridge = (BluetoothBridge) b;
                MethodResult result = (MethodResult) e;
                try {
                    // Reglages enregistres par "reglerEtiquette"
                    JSONObject printer = BluetoothPrinters.named(bridge.activity, (String) c);
                    byte[] bytes;
                    if (printer.optBoolean("capteur")) {
                        // Le capteur trouve lui-meme le debut de l'etiquette suivante
                        bytes = EscPosConverter.formFeedCommand;
                    } else {
                        // Hauteur d'une etiquette plus l'ecart, en ESC J de 255 points au plus
                        int dots = ((Number) BluetoothPrinters.paperSizeFor(modele).second).intValue() + printer.optInt("ecartMm") * 8;
                        ByteArrayOutputStream feed = new ByteArrayOutputStream();
                        for (; dots > 0; dots -= 255) feed.write(new byte[]{27, 74, (byte) Math.min(255, dots)}, 0, 3);
                        bytes = feed.toByteArray();
                    }
                    BluetoothPrinters.printBytes(bridge.activity, (String) d, bytes);
                    // Replies are posted to the bridge handler instead of being called from this
                    // worker thread.
                    bridge.handler.post(new SuccessCallback(result, 1));
                } catch (Exception ex) {
                    // Kind 2 falls to ErrorReplyRunnable's default error code.
                    bridge.handler.post(new ErrorReplyRunnable(result, ex, 2));
                }
                break;
            }
        }
    }
}
