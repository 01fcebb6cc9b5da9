/*
 * Drives one dispatcher, DispatchRunnable, through many integer kinds, each pairing a receiver
 * with one argument, and checks the effect each kind has on media, Firebase, plugin and activity
 * objects under Robolectric. The run helper builds and runs one dispatch on the calling thread.
 * The task helper does the same but passes a fresh TaskCompletionSource as the argument, so kinds
 * that complete a task can be checked. The proxy helper makes interface stubs that log into the
 * shared calls list. Tests whose code posts to the main looper call idle before asserting, so
 * those posted callbacks have already run.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.MetricsListener;
import android.app.Activity;
import android.app.job.JobParameters;
import android.content.*;
import android.graphics.Bitmap;
import android.media.*;
import android.media.metrics.*;
import android.net.Uri;
import android.os.*;
import appcheck.*;
import audio.*;
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.cloudwebrtc.webrtc.utils.*;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.*;
import com.google.firebase.storage.*;
import container.ObjectContainer;
import firebase.FirebaseAppHandle;
import holders.ValueHolder;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import media.Timeline;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import playlist.*;
import registry.CallbackRegistry;
import scanner.DocumentImage;
import source.MediaPeriodId;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs synchronously, so any direct effect is visible right after the call; work posted to a
     * handler still needs idle.
     */
    static void run(int kind, Object receiver, Object argument) { new DispatchRunnable(kind, receiver, argument).run(); }

    /**
     * The dispatch receives an uncompleted source; kinds that finish it synchronously leave a
     * completed task, so callers can read its result or exception at once.
     */
    static com.google.android.gms.tasks.Task<Object> task(int kind, Object receiver) {
        var source = new TaskCompletionSource<Object>();
        run(kind, receiver, source);
        return source.getTask();
    }

    final Rec calls = new Rec();

    <T> T proxy(Class<T> type, Object answer) {
        // Every stubbed method returns answer. For calls with arguments only the second one, a[1],
        // is recorded, so a report call taking a session and an event records just the event.
        // Calls with no arguments leave a null and are not recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (a != null) calls.add(a[1]);
            return answer;
        }));
    }

    /**
     * Runs every task queued on the main looper, including handler posts made by the code under
     * test.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test public void playbackInfoUpdate() {
        var child = new Timeline();
        child.periods.put("p1", new Timeline.Period());
        child.periods.get("p1").positionInWindowUs = 500_000;
        var player = new PlayerImpl(new PlaybackInfo(new Timeline(), new MediaPeriodId("p0", -1), 0, 0));
        player.mediaSourceHolderSnapshots.add(new MediaSourceHolderSnapshot());
        var events = new Rec();
        player.listeners.add(events::add);
        var info = new PlaybackInfo(new PlaylistTimeline(child), new MediaPeriodId("p1", -1), 2_000_000, 0);
        player.pendingOperationAcks = 2;
        // This update acknowledges one of the two pending operations, leaving one, so the listener
        // must not fire yet; only the discontinuity is remembered.
        run(0, player, new PlaybackInfoUpdate(1, true, 2, info));
        assertTrue(player.pendingDiscontinuity && events.isEmpty());
        run(0, player, new PlaybackInfoUpdate(1, false, 0, info));
        // The event fires once both acknowledgements are consumed. It keeps the discontinuity flag
        // and reason 2 from the first update, and its position 2_500_000 matches the requested
        // 2_000_000 plus the 500_000 that period p1 sits into its window.
        assertEquals(List.of(new PlayerEvent(info, 1, true, 2, 2_500_000, -1)), events);
        // The holder snapshot takes the child timeline wrapped by the playlist timeline.
        assertSame(child, player.mediaSourceHolderSnapshots.get(0).timeline);
        player.mediaSourceHolderSnapshots.clear();
        // With no snapshot left to update, the dispatch must fail with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(0, player, new PlaybackInfoUpdate(0, false, 0, info)));
    }

    @Test public void metricsEvents() {
        var listener = new MetricsListener(new PlaybackSession("s", new MediaMetricsManager(proxy(IMediaMetricsManager.class, null), 0)));
        List<Object> events = List.of(new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_AUDIO).build(),
            new NetworkEvent.Builder().build(),
            new PlaybackErrorEvent.Builder().setException(new IOException()).build(),
            new PlaybackMetrics.Builder().build(),
            new PlaybackStateEvent.Builder().setState(PlaybackStateEvent.STATE_PLAYING).build());
        // Kinds 1 to 5 forward, in order, a track change, network, error, metrics and state event.
        // Each becomes the second argument of a call on the proxied metrics service, so calls must
        // equal events in the same order.
        for (int kind = 1; kind <= 5; kind++) run(kind, listener, events.get(kind - 1));
        assertEquals(events, calls);
    }

    @Test public void playerAndAnalyticsListeners() {
        var player = new PlayerImpl(null);
        Rec a = new Rec(), b = new Rec();
        player.listeners.addAll(List.of(a::add, b::add));
        var holder = new ValueHolder(new ComponentListener(player));
        var event = new PlayerEvent(null, 0, false, 0, 0, 0);
        // Kind 9 fans the one event out to every registered player listener.
        run(9, holder, event);
        assertEquals(List.of(event), a);
        assertEquals(a, b);
        player.analyticsCollector.periodQueueTracker.readingPeriodId = new MediaPeriodId("p", -1);
        player.analyticsCollector.listeners.add((time, flag, action) -> a.add(flag + "/" + action.kind() + "/" + time.periodId().periodUid()));
        // Kind 10 reports through the analytics collector. The expected string reads flag 1013,
        // action kind 13 and the reading period p as the event time's period.
        run(10, holder, new Counters());
        assertEquals("1013/13/p", a.get(1));
    }

    @Test public void audioRouting() {
        var device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).setProfiles(List.of(new AudioProfile(
                AudioFormat.ENCODING_PCM_16BIT, new int[] {48000}, new int[] {AudioFormat.CHANNEL_OUT_STEREO}, new int[0], 0))).build();
        var delivered = new Rec();
        var sink = new AudioSinkImpl();
        sink.capabilitiesReceiver = new AudioCapabilitiesReceiver(app, new media.AudioAttributes(1, 2), delivered::add);
        var listener = new playback.RoutedDeviceListener(new Handler(Looper.getMainLooper()), new AudioTrackHandle(), new ObjectContainer(sink));
        // A routing callback whose routed device is null changes nothing.
        listener.onRoutingChanged(proxy(AudioRouting.class, null));
        listener.onRoutingChanged(proxy(AudioRouting.class, device));
        idle();
        // A speaker with one 16-bit PCM profile at 48000 Hz in stereo becomes the routed device.
        // Once posted work runs, it yields capabilities with that encoding and 2 channels.
        assertSame(device, sink.capabilitiesReceiver.routedDevice);
        assertEquals(List.of(new AudioCapabilities(Set.of(AudioFormat.ENCODING_PCM_16BIT), 2)), delivered);
        run(12, listener, device);
        // Kind 12 with the same device delivers nothing further, so re-reporting an unchanged
        // device adds no capabilities.
        assertEquals(1, delivered.size());
    }

    @Test public void playlistRefreshAndIntent() {
        var uri = Uri.parse("http://127.0.0.1/a");
        var source = new PlaylistSource();
        var bundle = new loading.PlaylistBundle();
        source.tracker.bundles.put(uri, bundle);
        new PlaylistRefresher(source, new Handler(Looper.getMainLooper())).schedule(new MediaPlaylist(uri, 4_000_000));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Scheduling a refresh for a playlist with value 4_000_000 and then advancing the looper
        // two seconds triggers exactly one reload, recorded as true.
        assertEquals(List.of(true), bundle.reloads);
        var intents = new Rec();
        var noisy = new Intent("android.media.AUDIO_BECOMING_NOISY");
        // Kind 29 passes the noisy-audio intent unchanged to the intent handler.
        run(29, (playback.IntentHandler) intents::add, noisy);
        assertEquals(List.of(noisy), intents);
    }

    @Test public void streamsJobAndWebrtc() {
        var got = new Rec();
        var event = new event.StreamEvent("data", 1);
        // Kind 7 hands the event to the stream handler.
        run(7, (stream.StreamHandler) got::add, event);
        kotlin.jvm.internal.Ref.ObjectRef<Object> first = new kotlin.jvm.internal.Ref.ObjectRef<>(), second = new kotlin.jvm.internal.Ref.ObjectRef<>();
        first.element = (stream.StreamResource) () -> got.add(1);
        second.element = (stream.StreamResource) () -> got.add(2);
        // Kind 8 runs the resource held in the first Kotlin ObjectRef and then the one in the
        // second, giving 1 then 2.
        run(8, first, second);
        assertEquals(List.of(event, 1, 2), got);
        var service = Robolectric.setupService(JobInfoSchedulerService.class);
        service.onStartJob(new JobParameters(null, "", 1, null, null, null, 0, false, false, false, null, null, null));
        idle();
        // Once the looper is idled, the started job is finished without a reschedule request.
        assertTrue(shadowOf(service).getIsJobFinished() && !shadowOf(service).getIsRescheduleNeeded());
        var manager = new AudioSwitchManager();
        manager.availableAudioDevices.addAll(List.of("earpiece", 2));
        // Selecting by Integer.class picks the Integer entry 2 and skips the String one.
        manager.selectAudioOutput(Integer.class);
        Rec result = new Rec(), sink = new Rec();
        new AnyThreadResult(result).success("ok");
        new AnyThreadSink(sink).success(Map.of("event", "x"));
        // Idling runs anything the two wrappers posted to the main looper before the recorded
        // values are checked.
        idle();
        assertEquals(List.of(2, List.of("ok"), List.of(Map.of("event", "x"))), List.of(manager.selectedAudioDevice, result, sink));
    }

    @Test public void activityAndEngine() {
        var activity = Robolectric.buildActivity(host.OwnerActivity.class).setup().get();
        // During setup the activity stores the platform back dispatcher; the separate null check
        // matters because assertSame would also pass if both were null.
        assertSame(activity.getOnBackInvokedDispatcher(), activity.backDispatcher.invoker);
        assertNotNull(activity.backDispatcher.invoker);
        var binding = new engine.EngineBinding();
        listener.BindingListener l1 = new listener.BindingListener() {}, l2 = new listener.BindingListener() {};
        binding.listeners.addAll(List.of(l1, l2));
        // Removing one listener leaves only the other.
        binding.removeListener(l1);
        assertEquals(Set.of(l2), binding.listeners);
    }

    @Test public void deleteAppAndDatabaseOperation() {
        FirebaseAppHandle.initializeApp(app, null, "secondary");
        // Kind 6 deletes the named app: the first call completes with a null result, and a second
        // delete of the same name fails with IllegalStateException.
        assertNull(task(6, "secondary").getResult());
        assertTrue(task(6, "secondary").getException() instanceof IllegalStateException);
        var ran = new Rec();
        // Kind 14 runs the database operation and completes the task successfully.
        assertTrue(task(14, (database.DatabaseOperation) () -> ran.add("ran")).isSuccessful());
        var boom = new Exception("boom");
        // An exception thrown by the operation becomes the task's exception as the same instance.
        assertSame(boom, task(14, (database.DatabaseOperation) () -> { throw boom; }).getException());
        assertEquals(List.of("ran"), ran);
    }

    @Test public void transactionHandler() {
        var messenger = new app.plugin.BinaryMessenger();
        var calls = new Rec();
        // Fake handler for channel db: it records the call's method and arguments and replies 2.
        messenger.dart.put("db", (message, reply) -> {
            var call = (channel.MethodCall) message;
            calls.addAll(List.of(call.method, call.arguments));
            reply.reply(2);
        });
        var holder = new ValueHolder(new app.plugin.MethodChannel(messenger, "db"));
        var args = new HashMap<String, Object>(Map.of("transactionKey", 1, "snapshot", Map.of("value", 1)));
        // Kind 15 sends FirebaseDatabase#callTransactionHandler on the holder's channel with the
        // args map, and the reply lands in holder.reply.
        run(15, holder, args);
        assertEquals(List.of("FirebaseDatabase#callTransactionHandler", args), calls);
        assertEquals(2, holder.reply.getTask().getResult());
    }

    @Test public void clearPersistenceAndSnapshot() throws Exception {
        var firestore = new FirebaseFirestore(app, "proj", "(default)", "[DEFAULT]", null);
        // This is the local database path for this app, with the brackets of [DEFAULT]
        // percent-encoded. The file and its -wal companion are created so that clearing can be
        // observed.
        var db = app.getDatabasePath("firestore.%5BDEFAULT%5D.proj.(default)");
        db.getParentFile().mkdirs();
        assertTrue(db.createNewFile() && new File(db + "-wal").createNewFile());
        // Kind 19 clears persistence, deleting the database and its -wal file; running it again
        // with nothing left to delete still succeeds.
        assertNull(task(19, firestore).getResult());
        assertFalse(db.exists() || new File(db + "-wal").exists());
        assertTrue(task(19, firestore).isSuccessful());
        var sink = new Rec();
        var value = new SnapshotValue(Map.of("a", 1));
        // Because the executor runs inline, the listener forwards the snapshot value before
        // onEvent returns.
        new AsyncEventListener(Runnable::run, sink).onEvent(value);
        assertEquals(List.of(value), sink);
    }

    @Test public void storageListenerRemoval() {
        var listeners = new TaskListenerImpl(new StorageTask());
        var listener = new Object();
        listeners.addListener(app, listener, "handler");
        // Removing null throws and must leave the registered listener in place.
        assertThrows(NullPointerException.class, () -> listeners.removeListener(null));
        assertTrue(listeners.listenerQueue.contains(listener));
        listeners.removeListener(listener);
        // Removal also clears the static CallbackRegistry instance, which is shared state across
        // tests.
        assertTrue(listeners.handlerMap.isEmpty() && listeners.listenerQueue.isEmpty() && CallbackRegistry.instance.entries.isEmpty());
    }

    @Test public void appCheckTokenRestore() {
        var storage = new TokenStorage(app, "key");
        var prefs = storage.preferences.get();
        String type = "com.google.firebase.appcheck.TOKEN_TYPE", token = "{\"token\":\"abc\",\"receivedAt\":1000,\"expiresIn\":3600000}";
        // Stores a token of the default type, as JSON, under the keys the storage reads.
        prefs.edit().putString(type, "DEFAULT_APP_CHECK_TOKEN").putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token).apply();
        var manager = new TokenManager(storage, Runnable::run);
        // Because the executor runs inline, the manager has restored the token by the time the
        // constructor returns.
        assertEquals(new StoredToken("abc", 1000, 3600000), manager.cachedToken);
        prefs.edit().putString(type, "BOGUS").apply();
        var other = new TokenManager(storage, Runnable::run);
        // An unknown token type leaves no cached token and still completes the restore
        // successfully, and it wipes every stored preference.
        assertTrue(other.cachedToken == null && other.restored.isSuccessful() && prefs.getAll().isEmpty());
    }

    /**
     * Writes a 40 by 20 JPEG to the cache and returns it with corner points: four x,y pairs
     * running from the top left clockwise, covering the whole image.
     */
    DocumentImage page(Activity activity, String name) throws Exception {
        var f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new DocumentImage(f.getPath(), new float[] {0, 0, 40, 0, 40, 20, 0, 20});
    }

    @Test @GraphicsMode(GraphicsMode.Mode.LEGACY) public void documentScanner() throws Exception {
        // Stops Robolectric accepting invalid image data, so the text file later fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        var activity = Robolectric.buildActivity(biz.cunning.cunning_document_scanner.fallback.DocumentScannerActivity.class).setup().get();
        DocumentImage first = page(activity, "a.jpg");
        // Kind 24 crops both pages and returns their URIs in the result intent.
        run(24, List.of(first, page(activity, "b.jpg")), activity);
        var shadow = shadowOf(activity);
        var uris = shadow.getResultIntent().getStringArrayListExtra("croppedImageResults");
        var dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Each saved file sits in the external pictures directory, named DOCUMENT_SCAN_ followed
        // by its index.
        for (int i = 0; i < 2; i++) assertTrue(new File(dir, Uri.parse(uris.get(i)).getLastPathSegment()).getName().startsWith("DOCUMENT_SCAN_" + i + "_"));
        // The source photo of a cropped page is deleted afterwards.
        assertFalse(new File(first.photoPath()).exists());
        activity.s0.add(page(activity, "c.jpg"));
        run(25, activity, Uri.fromFile(new File(page(activity, "d.jpg").photoPath())));
        // After kind 25 with a new image URI, the entry at index 1 of s0 points to a file named
        // for index 1.
        assertTrue(new File(activity.s0.get(1).photoPath()).getName().startsWith("DOCUMENT_SCAN_1_"));
        run(24, List.of(first), activity);
        // Cropping a page whose photo was already deleted ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        var text = new File(activity.getCacheDir(), "note.txt");
        java.nio.file.Files.writeString(text.toPath(), "texte");
        run(25, activity, Uri.fromFile(text));
        // A non-image file passed to kind 25 is reported through the error extra, which names
        // ScannerException.
        assertTrue(shadow.getResultIntent().getStringExtra("error").contains("ScannerException"));
    }
}
