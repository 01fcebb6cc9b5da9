/*
 * Robolectric tests of MultiplexCallback, whose int argument picks which wrapped object it drives
 * and which adapter method does the work. Each test builds a real or stub target, wraps it, calls
 * the adapter method and then checks the target's visible state. The got list and the record
 * function are shared: record appends whatever it receives, so scanner results and scanner errors
 * land in one ordered list that later assertions index.
 */
package app.barcode;

import static org.junit.Assert.*;

import android.app.job.JobScheduler;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.Image;
import android.os.Looper;
import android.util.Size;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.surface.*;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.firestore.*;
import com.google.firebase.storage.StorageRegistrar;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import extractors.SampleOutput;
import firebase.FirebaseAppHandle;
import io.flutter.view.TextureRegistry.TextureProducer;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.*;
import model.DocumentSnapshotResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import transport.Priority;

@RunWith(RobolectricTestRunner.class)
public class MultiplexCallbackTest {
  /**
   * Robolectric's application context, used for the event store, the job scheduler and the
   * Firebase app setup.
   */
  final Context ctx = RuntimeEnvironment.getApplication();
  final List<Object> got = new ArrayList<>();
  final Function1<Object, Unit> record = x -> { got.add(x); return Unit.INSTANCE; };

  // A 120x120 YUV camera frame whose luminance holds a QR code of "hello", inverted when asked.
  static class Frame extends Image {
    /**
     * Plane 0 is luminance and planes 1 and 2 are chroma, all with a row stride of 120 and a pixel
     * stride of 1.
     */
    final Plane[] planes = new Plane[3];
    /**
     * Counts close calls, so the tests can prove that every analyzed frame is released.
     */
    int closes;

    Frame(boolean inverted) throws Exception {
      BitMatrix qr = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 120, 120);
      // 14400 is 120 × 120, one byte per pixel; chroma at 128 is neutral, so only luminance
      // carries the code.
      byte[] y = new byte[14400], c = new byte[14400];
      Arrays.fill(c, (byte) 128);
      // Pixel i sits at column i % 120 and row i / 120. A set module gives 0 and an unset one 255,
      // and inverted swaps them, so with inverted true a set module becomes 255.
      for (int i = 0; i < y.length; i++) y[i] = (byte) (qr.get(i % 120, i / 120) != inverted ? 0 : 255);
      for (int i = 0; i < 3; i++) {
        ByteBuffer b = ByteBuffer.wrap(i == 0 ? y : c);
        planes[i] = new Plane() {
          public int getRowStride() { return 120; }
          public int getPixelStride() { return 1; }
          public ByteBuffer getBuffer() { return b; }
        };
      }
    }

    public int getFormat() { return android.graphics.ImageFormat.YUV_420_888; }
    public int getWidth() { return 120; }
    public int getHeight() { return 120; }
    public long getTimestamp() { return 0; }
    public int getTransform() { return 0; }
    public int getScalingMode() { return 0; }
    public Plane[] getPlanes() { return planes; }
    public void close() { closes++; }
  }

  static h0.ImageProxy proxy(Image image) { return new h0.ImageProxy(image, new h0.ImageInfo(0)); }

  /**
   * One frame fed twice under NORMAL speed yields one result but two closes: the second call is
   * throttled yet still releases the frame.
   */
  @Test
  public void analyzerScansFramesWithThrottleAndErrors() throws Exception {
    hd.MobileScanner scanner = new hd.MobileScanner(new BarcodeScanner(), record, record);
    scanner.detectionSpeed = id.DetectionSpeed.NORMAL;
    MultiplexCallback analyzer = new MultiplexCallback(new MultiplexCallback(scanner, 0), 25);
    Frame frame = new Frame(false);
    analyzer.analyze(proxy(frame)); analyzer.analyze(proxy(frame));
    assertTrue(got.get(0).toString().contains("rawValue=hello"));
    assertEquals(List.of(1, 2), List.of(got.size(), frame.closes));
    // Advancing the main looper by 300 ms clears the timeout that held back the second call.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertFalse(scanner.scannerTimeout);
    scanner.detectionSpeed = id.DetectionSpeed.UNRESTRICTED; scanner.invertImage = true;
    // With invertImage set, the inverted frame still decodes to "hello", and UNRESTRICTED lets it
    // through right after the first result.
    analyzer.analyze(proxy(new Frame(true)));
    assertTrue(got.get(1).toString().contains("rawValue=hello"));
    scanner.invertImage = false; scanner.scanner = null;
    // With no scanner nothing is recorded, since index 2 below holds the error from the next call.
    analyzer.analyze(proxy(frame));
    scanner.inputImageFactory = (image, rotation) -> { throw new IllegalStateException("bad frame"); };
    analyzer.analyze(proxy(frame));
    assertEquals(List.of("bad frame"), got.subList(2, 3));
    // The frame went through four calls (two, then one, then one), including the null-scanner and
    // failing ones, and each of them closed it.
    assertEquals(4, frame.closes);
  }

  @Test
  public void zoomSurfaceImagesAndFunctions() throws Exception {
    hd.MobileScanner scanner = new hd.MobileScanner(null, record, record);
    MultiplexCallback zoom = new MultiplexCallback(new hd.MobileScannerHandler(scanner), 0);
    // No camera is set yet, so zoom is refused.
    assertFalse(zoom.setZoom(2f));
    n0.CameraControl control = new n0.CameraControl(); scanner.camera = () -> control;
    assertTrue(zoom.setZoom(2f)); assertEquals(2f, control.zoomRatio, 0);
    TextureProducer producer = new TextureProducer();
    h0.SurfaceRequest request = new h0.SurfaceRequest(new Size(640, 480));
    new MultiplexCallback(producer, 0).onSurfaceRequested(request);
    assertEquals(List.of(640, 480), List.of(producer.width, producer.height));
    producer.callback.onSurfaceCleanup();
    // Cleanup is asynchronous; polling up to 50 × 20 ms, about one second, waits for the surface
    // to be released.
    for (int i = 0; i < 50 && request.surface.isValid(); i++) Thread.sleep(20);
    assertFalse(request.surface.isValid());

    h0.MetadataImageReader reader = new h0.MetadataImageReader(); new MultiplexCallback(reader, 0).onImageAvailable(() -> null); assertEquals(1, reader.unAcquiredAvailableImageCount);
    MultiplexCallback seek = new MultiplexCallback(new y3.FlacStreamMetadata(44100, 100000), 0);
    // At 44100 Hz, 2 s is 88200 samples; 10 s would be 441000, past the 100000 total, so it is
    // clamped to the last sample, 99999.
    assertEquals(List.of(88200L, 99999L), List.of(seek.timeUsToTargetTime(2_000_000), seek.timeUsToTargetTime(10_000_000)));
    // The step doubles 2 into 4, and the result is read back through the returned future.
    assertEquals(4, new MultiplexCallback(new state.flow.FutureStep((Function1<Object, Object>) x -> (int) x * 2, 0), 0).apply(2).get());
    assertNull(new MultiplexCallback((Function1<Object, Object>) v -> { got.add(v); return null; }, 0).apply_2("v")); assertEquals(List.of("v"), got);
    FirebaseAppHandle app = FirebaseAppHandle.initializeApp(ctx, null, "storage");
    // The container maps FirebaseAppHandle to the app and Executor to a direct executor, and the
    // created storage must hold that same app instance.
    Object storage = new MultiplexCallback(new StorageRegistrar(), 0).create(new m.RestrictedComponentContainer(Map.of(FirebaseAppHandle.class, app, Executor.class, (Executor) Runnable::run)));
    assertSame(app, ((StorageRegistrar.Storage) storage).app);
  }

  @Test
  public void captionsAndPlayerEvents() {
    SampleOutput out = new SampleOutput();
    f5.CaptionReader reader = new f5.CaptionReader(new SampleOutput[] {out});
    byte[] sei = {4, 16, (byte) 0xB5, 0, 0x31, 'G', 'A', '9', '4', 3, 0x42, (byte) 0xFF, 1, 2, 3, 4, 5, 6, (byte) 0xFF, (byte) 0x80};
    // Both dispatches write into the single output, and the expected data is six bytes from the
    // first packet followed by the second packet's three nines.
    new MultiplexCallback(reader, 22).dispatchEvent(7, new events.Packet(sei));
    new MultiplexCallback(reader, 0).dispatchEvent(8, new events.Packet(new byte[] {0x41, 0, 9, 9, 9}));
    assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 9, 9, 9}, out.data.toByteArray());
    // The second sample record starts with 8, the first argument of the second dispatch.
    assertEquals(8, out.samples.get(1)[0]);

    t2.MediaMetadata metadata = new t2.MediaMetadata(); t2.PlaybackParameters parameters = new t2.PlaybackParameters(); t2.AudioAttributes audio = new t2.AudioAttributes(); v2.CueGroup cues = new v2.CueGroup();
    t2.PlayerListener player = new t2.PlayerListener() {
      public void onMediaMetadataChanged(t2.MediaMetadata m) { got.add(m); }
      public void onAudioAttributesChanged(t2.AudioAttributes a) { got.add(a); }
      public void onCues(v2.CueGroup c) { got.add(c); }
      public void onPlaybackParametersChanged(t2.PlaybackParameters p) { got.add(p); }
    };
    Object[] values = {metadata, audio, cues, new a3.ComponentListener(new a3.ComponentListener.Player(metadata)), parameters};
    // Kinds 1 to 5 each call one listener method. Kind 4 reaches it through the component
    // listener, which reports its player's metadata, so metadata appears twice in got.
    for (int k = 0; k < 5; k++) new MultiplexCallback(values[k], k + 1).invoke(player);
    assertEquals(List.of(metadata, audio, cues, metadata, parameters), got);
    b3.MediaMetricsListener metrics = new b3.MediaMetricsListener(); metrics.droppedFrames = 1; metrics.playedFrames = 2;
    a3.DecoderCounters counters = new a3.DecoderCounters(); counters.droppedBufferCount = 3; counters.renderedOutputBufferCount = 4;
    // Kind 8 adds the counters, giving dropped 1 + 3 = 4 and played 2 + 4 = 6. Kind 9 stores the
    // load data's 5 as ioErrorType, and kind 7 keeps the error as pending.
    new MultiplexCallback(counters, 8).invoke(metrics); new MultiplexCallback(new n3.MediaLoadData(5), 9).invoke(metrics);
    t2.PlaybackException error = new t2.PlaybackException("e"); new MultiplexCallback(error, 7).invoke(metrics);
    assertEquals(List.of(4, 6, 5, error), List.of(metrics.droppedFrames, metrics.playedFrames, metrics.ioErrorType, metrics.pendingPlayerError));
  }

  @Test
  public void datatransportStoreAndScheduler() {
    // The store's clock always returns 1234, which makes the upload timestamp checkable.
    d7.SQLiteEventStore store = new d7.SQLiteEventStore(ctx, () -> 1234L); SQLiteDatabase db = store.getDb();
    for (int i = 0; i < 3; i++) db.execSQL("INSERT INTO log_event_dropped VALUES (?, 1, 2)", new Object[] {"s" + i});
    db.execSQL("INSERT INTO global_log_event_state VALUES (1)");
    // Kind 11 clears the dropped-event rows and stamps the upload time.
    new MultiplexCallback(new c7.Uploader(store), 11).execute();
    assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
    assertEquals(1234, DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null));
    // One event is stored at each of two priorities, so scheduling should produce two jobs.
    for (Priority p : List.of(Priority.VERY_LOW, Priority.HIGHEST)) store.persist(new w6.TransportContext("cct", p, null), new byte[] {1});
    new MultiplexCallback(new gb.WorkInitializer(store, new a3.JobInfoScheduler(ctx)), 0).execute();
    List<android.app.job.JobInfo> jobs = ctx.getSystemService(JobScheduler.class).getAllPendingJobs();
    // Expects two pending jobs, the first on attempt number 1.
    assertEquals(List.of(2, 1), List.of(jobs.size(), jobs.get(0).getExtras().getInt("attemptNumber")));
    // A failing statement rolls the delete back.
    db.execSQL("INSERT INTO log_event_dropped VALUES ('s', 1, 2)"); db.execSQL("DROP TABLE global_log_event_state");
    // With the state table gone, the timestamp update fails after the delete. The exception and
    // the unchanged row count show that both steps run in one transaction.
    assertThrows(RuntimeException.class, () -> new MultiplexCallback(new c7.Uploader(store), 11).execute());
    assertEquals(1, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
  }

  /**
   * Completing the coroutine job completes the future built from it. Kind 1 on CameraX releases
   * both cameras and empties both maps, and a second shutdown on the now empty registry still
   * completes.
   */
  @Test
  public void futuresAndCameraShutdown() throws Exception {
    CompletableJob done = JobKt.Job(null);
    ListenableFuture<Object> ok = CallbackToFutureAdapter.getFuture(new MultiplexCallback(done, 0));
    done.complete(); assertTrue(ok.isDone());

    CameraRegistry registry = new CameraRegistry();
    CameraUnit one = new CameraUnit(), two = new CameraUnit();
    registry.camerasById.put("0", one); registry.camerasById.put("1", two);
    h0.CameraX cameraX = new h0.CameraX(registry, Runnable::run, () -> null);
    assertTrue(CallbackToFutureAdapter.getFuture(new MultiplexCallback(cameraX, 1)).isDone());
    assertTrue(one.released && two.released && registry.camerasById.isEmpty() && registry.cameras.isEmpty());
    assertTrue(CallbackToFutureAdapter.getFuture(new MultiplexCallback(cameraX, 1)).isDone());
  }

  @Test
  public void firestoreContinuations() throws Exception {
    FirebaseFirestore fs = new FirebaseFirestore(ctx, "p", "(default)", "k", new Backend("p", "(default)"));
    oa.DocumentKey key = new oa.DocumentKey("rooms/a");
    DocumentSnapshotResult doc = new DocumentSnapshotResult(Map.of("n", 1), false), missing = new DocumentSnapshotResult(null, true);
    doc.a = missing.a = key; doc.hasLocalMutations = true;
    // The document's hasLocalMutations flag shows up on the snapshot as hasPendingWrites.
    DocumentSnapshot cached = (DocumentSnapshot) new MultiplexCallback(new DocumentReference(key, fs), 14).then(Tasks.forResult(doc));
    assertTrue(cached.isFromCache && cached.hasPendingWrites);
    la.ViewSnapshot view = new la.ViewSnapshot(List.of());
    assertSame(view, ((ViewQuerySnapshot) new MultiplexCallback(new Query(null, fs), 15).then(Tasks.forResult(view))).viewSnapshot);
    MultiplexCallback transaction = new MultiplexCallback(new Transaction(fs), 0);
    // Kind 0 on a transaction turns a one-document read list into a snapshot that is not from
    // cache and holds that same document.
    DocumentSnapshot read = (DocumentSnapshot) transaction.then(Tasks.forResult(List.of(doc)));
    assertTrue(read.document == doc && !read.isFromCache);
    // A missing document gives a snapshot with a null document rather than an error.
    assertNull(((DocumentSnapshot) transaction.then(Tasks.forResult(List.of(missing)))).document);
    // Two documents for a single read fail with an assertion mentioning "Mismatch", and a failed
    // task's CancellationException is rethrown with the same type.
    assertTrue(assertThrows(AssertionError.class, () -> transaction.then(Tasks.forResult(List.of(doc, doc)))).getMessage().contains("Mismatch"));
    assertThrows(CancellationException.class, () -> transaction.then(Tasks.forException(new CancellationException())));
  }
}
