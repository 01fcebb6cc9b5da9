/*
 * Runs one of two background jobs chosen by kind, with the six generic fields holding that job's
 * inputs in a fixed order. Kind 0 builds a Firestore query, blocks until its result arrives and
 * answers the query callback directly. Kind 1 writes PDF bytes to a temporary cache file, converts
 * them to ESC/POS for a named printer, sends them over Bluetooth and posts the reply through the
 * bridge's handler. Any other kind does nothing.
 */
package io.flutter.plugins.firebase.firestore;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import app.bluetooth.BluetoothBridge;
import app.bluetooth.BluetoothPrinters;
import app.bluetooth.EscPosConverter;
import app.bluetooth.SuccessCallback;
import handlers.ErrorReplyRunnable;
import results.MethodResult;

/**
 * One Runnable for several jobs, picked by kind. Kind 1 prints a PDF on a Bluetooth printer.
 */
public final class f_2 implements Runnable {
    /**
     * Selects the branch in run; a value other than 0 or 1 makes run return with no effect and no
     * reply.
     */
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;

    /**
     * Kind 1: (bridge, pdf bytes, adresse, modele, nom, result).
     */
    public f_2(Object a, Object b, Object c, Object d, Object e, Object f, int kind) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // queryGet de cloud_firestore : (options, app, chemin, groupe, parametres, result)
                plugin.dispatch.QueryResultCallback result = (plugin.dispatch.QueryResultCallback) f;
                // Tasks.await blocks this thread until the get completes, so this branch must run
                // off the main thread; a failed task, a bad cast or a build error lands in the
                // catch and is reported through the error handler.
                try {
                    com.google.firebase.firestore.Query query = util.ResourceUtils.buildQuery(FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon((s_2) b), (String) c, (Boolean) d, (PigeonQueryParameters) e);
                    if (query == null) {
                        result.error(new FlutterError("invalid_query", "An error occurred while parsing query arguments, see native logs for more information. Please report this issue.", null));
                        // Leaves the switch without calling success, so the callback gets exactly
                        // one answer.
                        break;
                    }
                    PigeonGetOptions options = (PigeonGetOptions) a;
                    result.success(app.resource.PigeonParser.toPigeonQuerySnapshot(com.google.android.gms.tasks.Tasks.await(query.get(app.resource.PigeonParser.toSource(options.a))),
                            app.resource.PigeonParser.toServerTimestampBehavior(options.b)));
                } catch (Exception ex) {
                    errors.ErrorHandler.handleException(result, ex);
                }
                break;
            }
            case 1: {
                BluetoothBridge bridge = (BluetoothBridge) a;
                MethodResult result = (MethodResult) f;
                // System.nanoTime in the name keeps concurrent jobs apart, and the finally deletes
                // the file whether the write, the conversion or the send succeeds or fails.
                File pdf = new File(bridge.activity.getCacheDir(), "fflexy_" + System.nanoTime() + ".pdf");
                try {
                    try (FileOutputStream output = new FileOutputStream(pdf)) {
                        output.write((byte[]) b);
                    }
                    // L'ecart entre etiquettes est en mm, l'avance en points (8 par mm)
                    JSONObject printer = BluetoothPrinters.named(bridge.activity, (String) e);
                    // A missing "ecartMm" reads as 0 and a missing "capteur" as false; a gap of 3
                    // mm becomes an advance of 24 dots. A null printer throws here and so reaches
                    // the error reply.
                    byte[] bytes = EscPosConverter.convertPdf(pdf, (String) d, printer.optBoolean("capteur"), printer.optInt("ecartMm") * 8);
                    BluetoothPrinters.printBytes(bridge.activity, (String) c, bytes);
                    // Both outcomes are posted to the bridge's handler, unlike kind 0, which
                    // answers on whatever thread runs it.
                    bridge.handler.post(new SuccessCallback(result, 2));
                } catch (Exception ex) {
                    bridge.handler.post(new ErrorReplyRunnable(result, ex, 3));
                } finally {
                    pdf.delete();
                }
                break;
            }
        }
    }
}
