/*
 * Robolectric tests that drive several runnables and bridges, then check what reaches their
 * callbacks. Every callback appends to the shared list `got`, and each test asserts on its
 * contents and order. Work posted to the main looper runs only when a test idles that looper, so
 * tests call idle() before asserting. The Firebase test starts a named app through
 * DispatchRunnable on a worker thread and then flips its flags through AutoInitRunnable. The other
 * tests cover error delivery to the main thread, PDF page rasterizing over a method channel,
 * WebView client events sent to Dart, and forwarding of camera capture callbacks.
 */
package plugin.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import app.bluetooth.ShadowPdfRenderer;
import app.bridge.InstanceManager;
import app.bridge.WebViewClientApi;
import app.bridge.WebViewClientBridge;
import app.instances.PigeonRegistrar;
import app.plugin.BinaryMessenger;
import app.plugin.EventSink;
import app.plugin.MethodChannel;
import camera.CaptureCallbackForwarder;
import channel.MethodCall;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;
import com.google.android.gms.tasks.TaskCompletionSource;
import firebase.FirebaseAppHandle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import printing.PdfRasterJob;
import results.MethodResult;

/**
 * Installs the PdfRenderer shadows so rastersPdfPagesThenEnds can render onePagePdf without a real
 * PDF engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class})
public class DispatchRunnableTest {
    // The time suffix keeps this app name apart from any other app name in the process, since
    // Firebase app names are looked up in a process-wide registry.
    static final String APP = "secondary" + System.nanoTime();
    // JUnit 4 creates a new instance for each test method, so each test starts with an empty list.
    final List<Object> got = new ArrayList<>();

    // An error is recorded as "code:message:onMain", where the last part is true only when error()
    // ran on the main looper; deliversErrorsOnTheMainThread depends on that flag, and
    // notImplemented records nothing.
    MethodResult result() {
        return new MethodResult() {
            public void success(Object r) { got.add(r); }
            public void error(String c, String m, Object d) { got.add(c + ":" + m + ":" + (Looper.myLooper() == Looper.getMainLooper())); }
            public void notImplemented() {}
        };
    }

    // Runs DispatchRunnable with kind 0 on a new thread and joins it, so the runnable has returned
    // before the caller reads the task.
    TaskCompletionSource<Object> init(String apiKey) throws Exception {
        AppOptions o = new AppOptions();
        o.apiKey = apiKey;
        o.appId = "1:1:android:a";
        o.projectId = "p";
        o.authDomain = "p.firebaseapp.com";
        TaskCompletionSource tcs = new TaskCompletionSource<>();
        Thread t = new Thread(new DispatchRunnable(new CorePlugin(RuntimeEnvironment.getApplication()), APP, o, tcs, 0));
        t.start();
        t.join();
        return tcs;
    }

    @Test public void initializesAppAndSwitchesItsFlags() throws Exception {
        // An empty key must fail with exactly this message, while "k" must succeed and echo the
        // app name and projectId, and must store authDomain in customAuthDomains under APP.
        assertEquals("ApiKey must be set.", init("").getTask().getException().getMessage());
        InitializeResult r = (InitializeResult) init("k").getTask().getResult();
        assertEquals(APP, r.name);
        assertEquals("p", r.options.projectId);
        assertEquals("p.firebaseapp.com", CorePlugin.customAuthDomains.get(APP));
        FirebaseAppHandle app = FirebaseAppHandle.getInstance(APP);
        // Across the trim-memory call and the two identical auto-init runs, the assertion below
        // expects exactly one recorded value, true.
        app.backgroundListeners.add(got::add);
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        for (int i = 0; i < 2; i++) new AutoInitRunnable(APP, true, new TaskCompletionSource(), 0).run();
        assertEquals(List.of(true), got);
        TaskCompletionSource bad = new TaskCompletionSource(), off = new TaskCompletionSource();
        // A null flag with kind 0 must fail the task, and false with kind 1 must turn data
        // collection off by default and succeed.
        new AutoInitRunnable(APP, null, bad, 0).run();
        assertNotNull(bad.getTask().getException());
        new AutoInitRunnable(APP, false, off, 1).run();
        assertFalse(app.isDataCollectionDefaultEnabled());
        assertTrue(off.getTask().isSuccessful());
        // Reassigns bad, so only the failure for the unknown app name "nope" is checked here.
        new AutoInitRunnable("nope", false, bad = new TaskCompletionSource(), 1).run();
        assertNotNull(bad.getTask().getException());
    }

    @Test public void deliversErrorsOnTheMainThread() throws Exception {
        EventSink sink = new EventSink() {
            public void success(Object e) {}
            public void error(String c, String m, Object d) { got.add("sink " + c); }
        };
        // Both errors are raised off the main thread; the expected true flag and their place in
        // the list show that they are posted to the main looper instead of being delivered at
        // once.
        Thread t = new Thread(() -> {
            new AnyThreadResult(result()).error("E_PEER", "closed", null);
            new AnyThreadSink(sink).error("E", "m", null);
        });
        t.start();
        t.join();
        // This runs on the test thread, which is Robolectric's main thread, and its error is
        // expected first, ahead of the two errors the worker raised earlier; those are still
        // queued until the idle() below.
        new DispatchRunnable(new app.speech.SupportCheckHost(result()), "no_permission", "denied", null, 7).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("no_permission:denied:true", "E_PEER:closed:true", "sink E"), got);
    }

    @Test public void rastersPdfPagesThenEnds() throws Exception {
        BinaryMessenger m = new BinaryMessenger();
        // Records each MethodCall the job sends to Dart on this channel.
        m.dart.put("net.nfet.printing", (msg, reply) -> got.add(msg));
        PdfRasterJob job = new PdfRasterJob(RuntimeEnvironment.getApplication(), new MethodChannel(m, "net.nfet.printing"), 3);
        // One valid one-page PDF at scale 0.5, then two bytes that are not a PDF, both under job
        // id 3.
        job.rasterPdf(ShadowPdfRenderer.onePagePdf(true), null, 0.5);
        job.rasterPdf(new byte[] {1, 2}, null, 1.0);
        // Polls up to 200 times at 20 ms, about 4 s, idling the main looper each round until three
        // calls have arrived, because the job's calls arrive asynchronously.
        for (int i = 0; i < 200 && got.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map page = (Map) ((MethodCall) got.stream().filter(c -> ((MethodCall) c).method.equals("onPageRasterized")).findFirst().get()).arguments;
        // Width 297 and height 420 give 4 * 297 * 420 = 498,960 image bytes, four per pixel, and
        // job must echo the id 3.
        assertEquals(List.of(297, 420, 4 * 297 * 420, 3), List.of(page.get("width"), page.get("height"), ((byte[]) page.get("image")).length, page.get("job")));
        // Each rasterPdf call must end with its own onPageRasterEnd, valid input or not.
        assertEquals(2, got.stream().filter(c -> ((MethodCall) c).method.equals("onPageRasterEnd")).count());
        // Only the end call of the bad-bytes job may carry an error key.
        assertEquals(1, got.stream().filter(c -> ((Map) ((MethodCall) c).arguments).containsKey("error")).count());
    }

    @Test public void sendsWebViewClientEventsOnlyForRegisteredClients() {
        BinaryMessenger m = new BinaryMessenger();
        String p = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
        for (String n : List.of("onFormResubmission", "onReceivedSslError", "onReceivedRequestError", "onReceivedHttpError"))
            m.dart.put(p + n, (msg, reply) -> { got.add(n + msg); reply.reply(List.of()); });
        InstanceManager im = new InstanceManager();
        WebViewClientApi api = new WebViewClientApi(new PigeonRegistrar(im, m));
        WebViewClientBridge in = new WebViewClientBridge(api), out = new WebViewClientBridge(api);
        // Only `in` is given an identifier (4); `out` stays unknown to the InstanceManager.
        im.addInstance(4, in);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // Both bridges post four events each, eight in all, but only four may reach Dart, all from
        // the registered client.
        for (WebViewClientBridge b : List.of(in, out)) {
            b.onFormResubmission(view, Message.obtain(), null);
            b.onReceivedSslError(view, null, null);
            b.onReceivedError(view, null, null);
            b.onReceivedHttpError(view, null, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, got.size());
        // Each message is a list that starts with the client's identifier, so its text begins "[4,
        // ".
        assertTrue(((String) got.get(0)).startsWith("onFormResubmission[4, "));
        assertTrue(((String) got.get(3)).startsWith("onReceivedHttpError[4, "));
    }

    @Test public void forwardsCaptureCallbacks() {
        // With the executor Runnable::run the forwarded failure runs at once on this thread, so
        // "failed" is recorded first.
        new CaptureCallbackForwarder(Runnable::run, new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) { got.add("done"); }
            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure f) { got.add("failed"); }
        }).onCaptureFailed(null, null, null);
        // Kind 15 with null arguments must reach onCaptureCompleted of the wrapped callback, which
        // records "done".
        new DispatchRunnable(new CaptureCallbackForwarder(null, new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) { got.add("done"); }
        }), null, null, null, 15).run();
        assertEquals(List.of("failed", "done"), got);
    }
}
