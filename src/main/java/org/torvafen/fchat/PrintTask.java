package org.torvafen.fchat;

import android.printservice.PrintJob;

import java.io.File;

import org.json.JSONObject;

import app.bluetooth.BluetoothPrinters;
import app.bluetooth.EscPosConverter;
import app.bluetooth.Notifications;
import plugin.dispatch.DispatchRunnable;

/**
 * Converts the copied PDF for the printer, sends it over Bluetooth, then ends the job on the main
 * thread and releases the job's guard key.
 */
final class PrintTask implements Runnable {
    private final File dest;
    private final JSONObject printer;
    private final FflexyPrintService service;
    private final PrintJob job;
    private final String jobKey;

    PrintTask(File dest, JSONObject printer, FflexyPrintService service, PrintJob job, String jobKey) {
        this.dest = dest;
        this.printer = printer;
        this.service = service;
        this.job = job;
        this.jobKey = jobKey;
    }

    @Override
    public void run() {
        String message = null;
        try {
            // L'ecart entre etiquettes est en mm, l'avance en points (8 par mm)
            byte[] bytes = EscPosConverter.convertPdf(dest, printer.optString("modele"),
                    printer.optBoolean("capteur"), printer.optInt("ecartMm") * 8);
            BluetoothPrinters.printBytes(service, printer.optString("adresse"), bytes);
        } catch (Exception e) {
            message = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        dest.delete();
        FflexyGardien.mainHandler.post(new DispatchRunnable(message, job, service, printer.optString("nom")));
        Notifications.stopGuard(service, jobKey);
    }
}
