/*
 * Provides the system print service. Printer discovery sessions are delegated to
 * BluetoothPrinterDiscovery. Each queued job is checked in turn: it must have a printer id, that
 * id must match a configured printer's "nom", the connect permission must be granted on API 31+,
 * and the document must have data. Then a GuardTask keyed "travail-<job id>" is posted, the job is
 * started, and the document is copied to a PDF in the cache directory. The copy, the printer
 * entry, the job and the key are handed to a PrintTask on a new thread.
 */
package org.torvafen.fchat

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.printservice.PrintJob
import android.printservice.PrintService
import android.printservice.PrinterDiscoverySession

import app.bluetooth.BluetoothPrinterDiscovery
import app.bluetooth.BluetoothPrinters
import app.bluetooth.GuardTask
import app.bluetooth.Notifications

import compat.ContextHelper

import java.io.File

//  SERVICE D'IMPRESSION SYSTEME (Fflexy)
//
class FflexyPrintService : PrintService() {

    override fun onCreatePrinterDiscoverySession(): PrinterDiscoverySession =
        BluetoothPrinterDiscovery(this)

    override fun onPrintJobQueued(job: PrintJob) {
        // identifiant interne : le nom de l'imprimante configuree
        val printerName = job.info.printerId?.localId
        if (printerName == null) { job.fail("Imprimante inconnue."); return }
        // The first configured entry whose "nom" equals the local id is used, so with duplicate
        // names the earliest one wins.
        val printer = BluetoothPrinters.loadPrinters(this).firstOrNull { it.optString("nom") == printerName }
        if (printer == null) { job.fail("$printerName n'est plus configurée dans FChat."); return }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextHelper.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED) {
            job.fail("Ouvrez FChat > Réglages > Imprimantes et autorisez « Appareils à proximité »."); return
        }
        val descriptor = job.document.data
        if (descriptor == null) { job.fail("Document vide."); return }
        // Gardien poste avant job.start() ; libere si la lecture du document echoue.
        val jobKey = "travail-${job.id}"
        FflexyGardien.mainHandler.post(GuardTask(0, this, jobKey))
        job.start()
        val dest = File(cacheDir, "fflexy_${System.currentTimeMillis()}.pdf")
        try {
            // Both streams are closed by use, and closing the AutoCloseInputStream also closes the
            // job's file descriptor.
            ParcelFileDescriptor.AutoCloseInputStream(descriptor).use { input ->
                dest.outputStream().use { output -> input.copyTo(output) }
            }
        } catch (e: Exception) {
            // The guard is released with the same key it was posted under, before the job is
            // marked failed.
            Notifications.stopGuard(this, jobKey)
            job.fail("Lecture du document impossible : ${e.message}"); return
        }
        // Thread.start returns at once, so this callback does not wait for the transfer to the
        // printer.
        Thread(PrintTask(dest, printer, this, job, jobKey)).start()
    }

    /**
     * A cancel request marks the job cancelled directly.
     */
    override fun onRequestCancelPrintJob(job: PrintJob) { job.cancel() }
}
