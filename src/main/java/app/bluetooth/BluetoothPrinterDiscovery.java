/*
 * Publishes Bluetooth printers to the Android print framework. Starting discovery, starting state
 * tracking and validating printers each call loadPrinters. loadPrinters rebuilds the whole list
 * from the JSON records that BluetoothPrinters.loadPrinters returns and hands that list to
 * addPrinters. Each printer gets one media size derived from its model through paperSizeFor, plus
 * one 203 dpi resolution, monochrome output and no margins. Starting and stopping discovery also
 * register and release the guard key "recherche", so the guard service runs while the system
 * searches.
 */
package app.bluetooth;

import android.print.PrintAttributes;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrinterDiscoverySession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import tuples.StatusEntry;

import org.torvafen.fchat.FflexyGardien;
import org.torvafen.fchat.FflexyPrintService;
import org.json.JSONObject;

public final class BluetoothPrinterDiscovery extends PrinterDiscoverySession {
    public final FflexyPrintService service;

    public BluetoothPrinterDiscovery(FflexyPrintService fflexyPrintService) {
        super();
        this.service = fflexyPrintService;
    }

    public final void loadPrinters() {
        Iterable printers = BluetoothPrinters.loadPrinters(service);
        ArrayList printerInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(printers, 10));
        Iterator it = printers.iterator();
        while (it.hasNext()) {
            JSONObject printer = (JSONObject) it.next();
            String name = printer.optString("nom");
            String model = printer.optString("modele");
            // The id is built from the name alone, so two records with the same "nom" get equal
            // ids and appear as one printer.
            PrinterId printerId = service.generatePrinterId(name);
            // getClass() works as a null check here: a null id throws NullPointerException, and no
            // printers are added in that pass.
            printerId.getClass();
            model.getClass();
            StatusEntry paperSize = BluetoothPrinters.paperSizeFor(model);
            int widthDots = ((Number) paperSize.first).intValue();
            // Example for a roll model "R-58" that is 384 dots wide with height 0: the label is
            // "Ticket 58", the width is 384000/203 = 1891 mils and the height is 11693 mils. With
            // a non-zero height, a "D-" model uses the text after the prefix, and any other model
            // becomes "Étiquette " plus the model minus "E-".
            int heightDots = ((Number) paperSize.second).intValue();

            // Sizes are in dots at 203 dpi; a height of 0 means continuous roll paper
            PrintAttributes.MediaSize mediaSize = new PrintAttributes.MediaSize(
                    model,
                    heightDots == 0
                            ? "Ticket ".concat(StringsKt.removePrefix(model, "R-"))
                            : StringsKt.startsWith(model, "D-", false)
                                ? StringsKt.removePrefix(model, "D-")
                                : "Étiquette ".concat(StringsKt.removePrefix(model, "E-")),
                    (widthDots * 1000) / 203,
                    heightDots == 0 ? 11693 : (heightDots * 1000) / 203);

            // The media size and the resolution are marked default because each is the only
            // option. Color mode 1 is the monochrome constant, given as both the supported and the
            // default mode.
            android.print.PrinterCapabilitiesInfo capabilities = new android.print.PrinterCapabilitiesInfo.Builder(printerId)
                    .addMediaSize(mediaSize, true)
                    .addResolution(new PrintAttributes.Resolution("203", "203 dpi", 203, 203), true)
                    .setColorModes(1, 1)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            capabilities.getClass();

            String description = "FflexyPrinter · Bluetooth " + printer.optString("appareil");
            // Status 1 is PrinterInfo.STATUS_IDLE, and no reachability check is made before a
            // printer is listed.
            PrinterInfo printerInfo = new PrinterInfo.Builder(printerId, name, 1)
                    .setDescription(description)
                    .setCapabilities(capabilities)
                    .build();
            printerInfos.add(printerInfo);
        }
        addPrinters(printerInfos);
    }

    @Override
    public void onDestroy() {
        // This covers a session torn down without onStopPrinterDiscovery. A second stop for the
        // same key only re-arms the delayed stop, because GuardTask reschedules it whenever the
        // set is empty.
        Notifications.stopGuard(this.service, "recherche");
    }

    @Override
    public void onStartPrinterDiscovery(List priorityList) {
        priorityList.getClass();
        // The start is posted rather than called so that it stays ordered with the release that
        // stopGuard posts on the same handler.
        FflexyGardien.mainHandler.post(new GuardTask(0, this.service, "recherche"));
        loadPrinters();
    }

    @Override
    public void onStartPrinterStateTracking(PrinterId printerId) {
        printerId.getClass();
        loadPrinters();
    }

    @Override
    public void onStopPrinterDiscovery() {
        Notifications.stopGuard(this.service, "recherche");
    }

    @Override
    public void onStopPrinterStateTracking(PrinterId printerId) {
        printerId.getClass();
    }

    @Override
    public void onValidatePrinters(List printerIds) {
        printerIds.getClass();
        loadPrinters();
    }
}
