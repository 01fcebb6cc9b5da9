/*
 * Exercises MultiHandler, which wraps one target object and an int. Each test pairs a different
 * target with a different int, and so reaches a different behaviour: track entries, ad-break
 * delivery, camera frames, channel replies, class matching, caption samples, plugin wiring,
 * reflective construction, task continuations, Pigeon host calls, Firestore decoding and gzipped
 * HTTP logging. Each test builds its handler and checks the target's state or the values that come
 * back.
 */
package app.bridge;

import static imaging.FocusState.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.SurfaceView;
import android.view.TextureView;
import android.webkit.WebStorage;
import android.widget.TextView;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.sun.net.httpserver.HttpServer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.ImmutableList;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiHandlerTest {
    /**
     * Three construction cases: a class that can't be instantiated, a constructor that throws, and
     * a class without a no-argument constructor.
     */
    public abstract static class Abstract { public Abstract() {} }
    public static class Boom { public Boom() { throw new IllegalStateException("boom"); } }
    static class Point { final int x; Point(int x) { this.x = x; } }

    @Test public void buildEntriesMakesOneEntryPerTrack() {
        tracks.SelectionParameters p = new tracks.SelectionParameters();
        media.TrackGroup g = new media.TrackGroup("a", "b");
        // There is one entry for each track; entry 1 takes track index 1 and support 3 from the
        // second element of the array.
        List<tracks.TrackEntry> l = new MultiHandler(p, 0).buildEntries(1, g, new int[] {4, 3});
        assertEquals(2, l.size());
        assertEquals(1, l.get(1).trackIndex);
        assertEquals(3, l.get(1).formatSupport);
        // A support array shorter than the group fails with an index error.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new MultiHandler(p, 0).buildEntries(1, g, new int[] {4}));
    }

    @Test public void acceptDeliversFromThresholdAndCollects() {
        // The lowest possible threshold lets every response through to the output.
        ads.AdBreakTracker t = new ads.AdBreakTracker(-9223372036854775807L);
        ads.AdBreakResponse r = new ads.AdBreakResponse(1_000_000, 500, 2_000_000, ImmutableList.of("a"));
        new MultiHandler(t, 28).accept(r);
        assertEquals(1_000_000, t.output.get(0).timeUs);
        t.thresholdUs = 5_000_000;
        // With the threshold at 5 s, above the response's 1 s, the response is only collected, so
        // there are two responses but still one output.
        new MultiHandler(t, 28).accept(r);
        assertEquals(2, t.responses.size());
        assertEquals(1, t.output.size());
        ImmutableList.Builder b = ImmutableList.builder();
        // With kind 0 on a list builder, each response is simply added in order.
        MultiHandler all = new MultiHandler(b, 0);
        ads.AdBreakResponse r2 = new ads.AdBreakResponse(0, 0, 0, ImmutableList.of());
        all.accept(r);
        all.accept(r2);
        assertEquals(asList(r, r2), b.build());
    }

    private static frames.Frame frame(imaging.FocusState f) {
        return new frames.Frame(new tags.CameraTag(new imaging.CaptureMetadata(f, imaging.ExposureState.CONVERGED, imaging.WhiteBalanceState.CONVERGED)));
    }

    @Test public void imagesKeepThreeSettledFrames() {
        ArrayDeque q = new ArrayDeque();
        MultiHandler h = new MultiHandler(new capture.ImageAnalyzer(new holders.Holder(q, new Object(), new okhttp3.a_2())), 0);
        frames.Frame[] f = {frame(PASSIVE_FOCUSED), frame(LOCKED_FOCUSED), frame(LOCKED_FOCUSED), frame(LOCKED_FOCUSED)};
        for (frames.Frame x : f) h.onImageAvailable(() -> x);
        // Only three frames stay queued, newest first, and f[0] ends up closed.
        assertEquals(asList(f[3], f[2], f[1]), new ArrayList<>(q));
        assertTrue(f[0].closed);
        assertFalse(f[1].closed);
        frames.Frame s = frame(SCANNING);
        h.onImageAvailable(() -> s);
        h.onImageAvailable(() -> null);
        // A SCANNING frame, a null image and a failing acquire each leave the queue at 3 without
        // throwing, and the frame is closed.
        h.onImageAvailable(() -> { throw new IllegalStateException("closed"); });
        assertTrue(s.closed);
        assertEquals(3, q.size());
    }

    @Test public void handleMessageTurnsRepliesIntoOutcomes() {
        List<Object> got = new ArrayList<>();
        ResultCallback cb = o -> got.add(o.value);
        // A reply of one null item succeeds with Unit; three items fail with a ChannelError whose
        // code is the first item.
        new MultiHandler(cb, 2).handleMessage(asList((Object) null));
        new MultiHandler(cb, 2).handleMessage(asList("e", "m", "d"));
        new MultiHandler(cb, 2).handleMessage(null);
        // A null reply fails with "channel-error"; the message names a channel that depends on the
        // int, as kinds 2 and 99 show.
        new MultiHandler(cb, 99).handleMessage(null);
        assertSame(kotlin.Unit.INSTANCE, got.get(0));
        assertEquals("e", ((ChannelError) ((kotlin.Result.Failure) got.get(1)).exception).code);
        ChannelError none = (ChannelError) ((kotlin.Result.Failure) got.get(2)).exception;
        assertEquals("channel-error", none.code);
        assertTrue(none.message.contains(".View.pigeon_newInstance"));
        assertTrue(((kotlin.Result.Failure) got.get(3)).exception.getMessage().contains(".X509Certificate."));
    }

    @Test public void viewMatchesAnyClass() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        MultiHandler views = new MultiHandler(new Class[] {SurfaceView.class, TextureView.class}, 0);
        assertTrue(views.isInstanceOfAny(new SurfaceView(c)));
        assertFalse(views.isInstanceOfAny(new TextView(c)));
        // An empty class array matches nothing.
        assertFalse(new MultiHandler(new Class[0], 0).isInstanceOfAny(new SurfaceView(c)));
    }

    @Test public void seiCaptionsReachEveryOutput() {
        byte[] sei = {4, 16, (byte) 0xB5, 0, 0x31, 'G', 'A', '9', '4', 3, 0x42, (byte) 0xFF, 1, 2, 3, 4, 5, 6, (byte) 0x80};
        extractors.SampleOutput a = new extractors.SampleOutput(), b = new extractors.SampleOutput();
        // The caption bytes reach both outputs, and a also gets one sample record.
        new MultiHandler(new extractors.FragmentedExtractor(a, b), 0).dispatchEvent(1000, new events.Packet(sei));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, b.data.toByteArray());
        assertArrayEquals(new long[] {1000, 1, 6, 0}, a.samples.get(0));
        // After byte 8 changes, the packet no longer gives a sample, so a keeps its single record.
        sei[8] = '5';
        new MultiHandler(new extractors.FragmentedExtractor(a), 0).dispatchEvent(2000, new events.Packet(sei));
        assertEquals(1, a.samples.size());
    }

    @Test public void analyticsConnectorIsKeptAndListenedTo() {
        analytics.DeferredConnector d = new analytics.DeferredConnector();
        linking.ConnectorImpl conn = new linking.ConnectorImpl();
        new MultiHandler(d, 0).attachPlugin(() -> conn);
        assertSame(conn, d.connectorRef.get());
        // The connector is stored, and a listener of kind 17 is added to it.
        assertEquals(17, ((construct.IndexedAction) conn.listeners.get(0)).kind);
    }

    @Test public void constructsWithOrWithoutConstructor() throws Exception {
        assertEquals(new ArrayList<>(), new MultiHandler(ArrayList.class.getDeclaredConstructor(), 23).construct());
        // With kind 23 the given constructor is invoked, and its failures are wrapped in
        // RuntimeException; a throwing constructor becomes the cause.
        assertTrue(assertThrows(RuntimeException.class, () -> new MultiHandler(Abstract.class.getConstructor(), 23).construct())
            .getMessage().startsWith("Failed to invoke constructor"));
        assertEquals("boom", assertThrows(RuntimeException.class,
            () -> new MultiHandler(Boom.class.getConstructor(), 23).construct()).getCause().getMessage());
        // Kind 0 builds an object without calling a constructor, so x stays 0; Class itself can't
        // be built this way.
        assertEquals(0, ((Point) new MultiHandler(Point.class, 0).construct()).x);
        assertTrue(assertThrows(RuntimeException.class, () -> new MultiHandler(Class.class, 0).construct())
            .getMessage().startsWith("Unable to create instance of class java.lang.Class."));
    }

    @Test public void continuationCopiesTheOutcome() {
        TaskCompletionSource ok = new TaskCompletionSource(), failed = new TaskCompletionSource();
        Exception e = new Exception("e");
        // The continuation copies the result or the exception into the task source.
        Tasks.forResult("x").continueWith(new MultiHandler(ok, 0));
        Tasks.forException(e).continueWith(new MultiHandler(failed, 0));
        assertEquals("x", ok.getTask().getResult());
        assertSame(e, failed.getTask().getException());
    }

    @Test public void pigeonHostCallsReplyOnce() {
        InstanceManager m = new InstanceManager();
        app.instances.PigeonRegistrar reg = new app.instances.PigeonRegistrar(m, null);
        List<Object> replies = new ArrayList<>();
        channel.BinaryReply r = replies::add;
        new MultiHandler(new WebViewClientApi(reg), 1).handle(asList(5L), r);
        // A second create with id 5 answers with an error list instead of [null].
        new MultiHandler(new WebViewClientApi(reg), 1).handle(asList(5L), r);
        NativeApi api = new NativeApi(reg);
        new MultiHandler(api, 8).handle(asList(7L), r);
        SslError err = new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://a");
        for (SslErrorKind k : new SslErrorKind[] {SslErrorKind.EXPIRED, SslErrorKind.UNTRUSTED, SslErrorKind.UNKNOWN})
            new MultiHandler(api, 0).handle(asList(err, k), r);
        assertEquals(asList((Object) null), replies.get(0));
        assertEquals(((WebViewClientBridge) m.getInstance(5)).api.registrar, reg);
        assertEquals("IllegalArgumentException", ((List) replies.get(1)).get(0));
        assertTrue(m.getInstance(7) instanceof WebStorage);
        assertEquals(asList(asList(true), asList(false)), replies.subList(3, 5));
        assertEquals("java.lang.IllegalArgumentException: UNKNOWN doesn't represent a native value.", ((List) replies.get(5)).get(1));
    }

    @Test public void datastoreDecodesDocumentsOrDropsTokens() throws Exception {
        remote.DatastoreClient ds = new remote.DatastoreClient(new com.google.firebase.firestore.Backend("p", "(default)"));
        String root = "projects/p/databases/(default)/documents/";
        proto.DocumentsResponse res = new proto.DocumentsResponse(new proto.DocumentsResponse.Timestamp(100, 5), asList(
            new proto.DocumentsResponse.Document(root + "c/d1", Map.of()), new proto.DocumentsResponse.Document(root + "c/d2", Map.of())));
        MultiHandler h = new MultiHandler(ds, 18);
        // Each key is the document path after the database root, and readTime comes from the
        // response's timestamp.
        List<model.Document> docs = (List) h.then(Tasks.forResult(res));
        assertEquals("c/d2", docs.get(1).key);
        assertEquals(5, docs.get(1).readTime.nanos);
        Exception denied = new FirebaseFirestoreException("x", FirebaseFirestoreException.Code.UNAUTHENTICATED);
        // UNAUTHENTICATED is rethrown as the same object and drops both tokens once; UNAVAILABLE
        // is also thrown but leaves the counts at 1.
        assertSame(denied, assertThrows(Exception.class, () -> h.then(Tasks.forException(denied))));
        assertThrows(FirebaseFirestoreException.class, () -> h.then(Tasks.forException(
            new FirebaseFirestoreException("y", FirebaseFirestoreException.Code.UNAVAILABLE))));
        assertEquals(1, ds.channel.authProvider.invalidations);
        assertEquals(1, ds.channel.appCheckProvider.invalidations);
    }

    @Test public void sendPostsGzippedJsonAndReadsTheReply() throws Exception {
        // Port 0 lets the system pick a free port, which the URL reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] seen = new String[2];
        int[] status = {200};
        server.createContext("/log", x -> {
            seen[0] = x.getRequestMethod() + x.getRequestHeaders().getFirst("X-Goog-Api-Key") + x.getRequestHeaders().getFirst("Content-Encoding");
            seen[1] = new String(new GZIPInputStream(x.getRequestBody()).readAllBytes());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(body)) { z.write("{\"a\":[1],\"nextRequestWaitMillis\":\"10000\"}".getBytes()); }
            x.getResponseHeaders().add("Content-Encoding", "gzip");
            x.getResponseHeaders().add("Location", "http://127.0.0.1/next");
            // The status comes from an array, so the test can change it between sends.
            x.sendResponseHeaders(status[0], body.size());
            x.getResponseBody().write(body.toByteArray());
            x.close();
        });
        server.start();
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        MultiHandler h = new MultiHandler(new transport.CctBackend(new androidx.lifecycle.h0_2(new jsonenc.EncoderConfig(), 0), 40000), 0);
        holders.Holder req = new holders.Holder(url, new reporting.BatchRequest(asList(Map.of("source", 5))), "KEY");
        try {
            http.HttpResponse ok = h.send(req);
            // The reply is gunzipped, and its string "10000" is read as the next wait in
            // milliseconds.
            assertEquals(10000, ok.nextRequestMillis);
            assertEquals("POSTKEYgzip", seen[0]);
            assertEquals("{\"logRequest\":[{\"source\":5}]}", seen[1]);
            status[0] = 302;
            // A 302 gives the Location header as the redirect URL.
            assertEquals("http://127.0.0.1/next", h.send(req).redirectUrl.toString());
            status[0] = 503;
            assertEquals(503, h.send(req).code);
            // An entry the encoder can't handle, sent with no key, gives 400.
            assertEquals(400, h.send(new holders.Holder(url, new reporting.BatchRequest(asList(new Object())), null)).code);
        } finally {
            server.stop(0);
        }
        // With the server stopped, the send fails and reports 500.
        assertEquals(500, h.send(req).code);
    }
}
