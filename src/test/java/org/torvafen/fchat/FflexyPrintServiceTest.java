/*
 * Runs the print service under Robolectric, covering printer discovery, the foreground guard
 * service and queued print jobs. job() wraps a PrintJobInfo in a real PrintJob through reflection,
 * with a proxy client that supplies a one-page PDF and records each state change into states. The
 * tests then compare that list, the bytes the Bluetooth fixture received and the notifications.
 * setUp clears the guard registry and saves the printer "Caisse" before creating the service, so
 * discovery and jobs can find it.
 */
package org.torvafen.fchat;

import static app.bluetooth.BluetoothFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.*;
import android.print.*;
import android.printservice.*;
import android.printservice.PrintJob;
import app.bluetooth.*;
import java.io.*;
import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class})
public class FflexyPrintServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    FflexyPrintService service;
    // Each state passed to setPrintJobState, in call order, followed by its message when one is
    // given, e.g. [3, 6, "Imprimante éteinte"].
    List<Object> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Static registry shared by all tests; clearing it keeps an entry left by one test from
        // breaking printJob's emptiness check.
        FflexyGardien.entries.clear();
        // The name "Caisse" is what job() turns into a printer id and what discovery lists, stored
        // at the fixture's address ADR.
        BluetoothPrinters.save(app, "Caisse", ADR, "R-58", "MTP-II");
        service = Robolectric.setupService(FflexyPrintService.class);
    }

    // A job as the spooler hands it over, its states recorded
    PrintJob job(String printer) throws Exception {
        byte[] pdf = ShadowPdfRenderer.onePagePdf(true);
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        // 2 is PrintJobInfo.STATE_QUEUED, the state a job has when the spooler hands it over.
        info.setState(2);
        // A null printer leaves the printer id unset, which mistakes expects to fail as
        // "Imprimante inconnue.".
        if (printer != null) info.setPrinterId(service.generatePrinterId(printer));
        // writePrintJobData pipes the PDF into the given descriptor, and any other call except
        // setPrintJobState returns info, so every read of the job sees this one object.
        Object client = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IPrintServiceClient.class}, (p, m, a) -> {
            if (m.getName().equals("writePrintJobData")) new FileOutputStream(((ParcelFileDescriptor) a[0]).getFileDescriptor()).write(pdf);
            if (!m.getName().equals("setPrintJobState")) return info;
            states.add(a[1]);
            if (a[2] != null) states.add(a[2]);
            // Updating info keeps later reads in step, so start() followed by a cancel records 3
            // and then 7.
            info.setState((Integer) a[1]);
            return true;
        });
        // This PrintJob constructor is not public, so it is reached through reflection.
        var c = PrintJob.class.getDeclaredConstructor(Context.class, PrintJobInfo.class, IPrintServiceClient.class);
        c.setAccessible(true);
        return c.newInstance(service, info, client);
    }

    // Advances the main looper's clock by s seconds and runs every task that falls due; idle(0)
    // runs only the tasks already due.
    void idle(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }

    @Test
    public void discoveryAndGuardKeys() {
        BluetoothPrinterDiscovery session = (BluetoothPrinterDiscovery) service.onCreatePrinterDiscoverySession();
        session.onStartPrinterDiscovery(new ArrayList<>());
        PrinterInfo printer = session.getPrinters().get(0);
        PrintAttributes.MediaSize size = printer.getCapabilities().getMediaSizes().get(0);
        assertEquals("Caisse FflexyPrinter · Bluetooth MTP-II Ticket 58 1891x11693", printer.getName() + " " + printer.getDescription()
                + " " + size.getLabel(null) + " " + size.getWidthMils() + "x" + size.getHeightMils());
        // Runs the work posted by discovery, so the guard service's start can be observed.
        idle(0);
        assertEquals(".FflexyGardien", shadowOf(app).getNextStartedService().getComponent().getShortClassName());
        session.onStopPrinterDiscovery();
        session.onDestroy();
        // A GuardTask held under key "travail-1" keeps the guard alive through 8 seconds; once
        // stopGuard releases the key, the same wait stops it.
        FflexyGardien.mainHandler.post(new GuardTask(0, app, "travail-1"));
        idle(8);
        assertNull(shadowOf(app).getNextStoppedService());
        Notifications.stopGuard(app, "travail-1");
        idle(8);
        assertEquals(".FflexyGardien", shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
    }

    @Test
    public void guardService() {
        FflexyGardien guard = Robolectric.buildService(FflexyGardien.class).create().startCommand(0, 1).get();
        assertEquals(5801, shadowOf(guard).getLastForegroundNotificationId());
        assertEquals("Impression en cours…", shadowOf(guard).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        // The second start finds startForeground throwing, and the service must stop itself rather
        // than fail.
        shadowOf(guard).setThrowInStartForeground(new IllegalStateException());
        guard.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(guard).isStoppedBySelf());
    }

    @Test
    public void printJob() throws Exception {
        var sent = printer(app);
        service.onPrintJobQueued(job("Caisse"));
        // Printing runs off the main thread, so the test waits until both the started state and
        // the final state are recorded.
        waitFor(() -> states.size() > 1);
        byte[] b = sent.toByteArray();
        // Only the first 2 bytes and the last 4 bytes sent are checked, not the rendered page
        // between them.
        assertEquals("1B 40 | 1D 56 42 00", hex(b, 0, 2) + " | " + hex(b, -4, 0));
        assertEquals(List.of(3, 5), states);
        assertEquals("Travail terminé sur Caisse", shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5802).extras.getString(Notification.EXTRA_TEXT));
        // The cache directory must be empty afterwards, so the job must not leave a temporary file
        // behind.
        assertEquals(0, app.getCacheDir().list().length);
        assertTrue(FflexyGardien.entries.isEmpty());
    }

    @Test
    public void mistakes() throws Exception {
        // All three jobs fail at once, before any wait. "Caisse" also fails here because
        // printer(app) has not run yet, and the job gets the nearby-devices hint.
        for (String printer : new String[]{null, "Autre", "Caisse"}) service.onPrintJobQueued(job(printer));
        assertEquals(List.of(6, "Imprimante inconnue.", 6, "Autre n'est plus configurée dans FChat.",
                6, "Ouvrez FChat > Réglages > Imprimantes et autorisez « Appareils à proximité »."), states);
        states.clear();
        printer(app);
        BluetoothSocket off = BluetoothPrinters.getBluetoothAdapter(app).getRemoteDevice(ADR).createRfcommSocketToServiceRecord(BluetoothPrinters.PRINTER_UUID);
        off.close();
        // Makes the connection fail with this message, which the job reports as its failure text
        // after the started state.
        shadowOf(off).setConnectException(new IOException("Imprimante éteinte"));
        service.onPrintJobQueued(job("Caisse"));
        waitFor(() -> states.size() > 2);
        PrintJob started = job("Caisse");
        started.start();
        // Cancelling a job that has started records state 7 right after its 3.
        service.onRequestCancelPrintJob(started);
        assertEquals(List.of(3, 6, "Imprimante éteinte", 3, 7), states);
    }
}
