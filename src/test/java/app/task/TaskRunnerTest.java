/*
 * Robolectric tests that build a TaskRunner from a type and one or two arguments, run it on the
 * test thread, and check what ended up in got, in resumed or on the targets' fields. The type
 * selects the behaviour, so the same class is exercised over futures, coroutine continuations,
 * executors, auth, the realtime database, websockets, activity recreation, the file picker and
 * messenger IPC. Other TaskRunner constructors take an executor or a token refresher and are
 * tested the same way. Work that runs off the test thread is awaited by draining the main looper,
 * by waiting on futures or by polling with short sleeps.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.os.storage.*;
import app.connection.*;
import app.database.*;
import app.dberror.*;
import app.dbtask.*;
import app.dispatch.Rec;
import app.dispatch2.*;
import app.events.TaskEventReceiver;
import app.filepicker.PickerDelegate;
import app.ipc.*;
import app.limited.BoundedDispatcher;
import app.network.ConnectivityMonitor;
import app.socket.SocketEventHandler;
import app.token.TokenRefresher;
import app.tokenstate.TokenSnapshot;
import com.google.common.util.concurrent.*;
import com.google.firebase.auth.FirebaseAuth;
import firebase.FirebaseAppHandle;
import io.flutter.plugins.firebase.auth.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import kotlin.coroutines.*;
import kotlinx.coroutines.CancellableContinuationImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import repo.Repository;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Single slot that the continuation's resumeWith writes into, for the assertions to read.
     */
    final Object[] resumed = new Object[1];
    final Rec got = new Rec();

    /**
     * Builds and runs the task synchronously, so its direct effects are visible when this returns.
     */
    static void run(int type, Object first, Object second) { new TaskRunner(type, first, second).run(); }

    /**
     * Builds a cancellable continuation in resume mode 1; getResult moves it into the suspended
     * state, so a later resume reaches resumeWith and lands in resumed.
     */
    app.async.ResumableContinuation continuation() {
        var c = new CancellableContinuationImpl<Object>(new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { resumed[0] = result; }
        }, 1);
        c.initCancellability();
        c.getResult();
        return new app.async.ResumableContinuation(c);
    }

    @Test public void futureCallbackAndContinuations() {
        var cause = new Exception("x");
        // Type 0 passes a future's value, or its failure cause, to the second argument.
        run(0, Futures.immediateFuture("v"), got);
        run(0, Futures.immediateFailedFuture(cause), got);
        assertEquals(List.of("v", cause), got);
        // Type 1 resumes the continuation with the state's value.
        run(1, new app.async.PendingState("s"), continuation());
        assertEquals("s", resumed[0]);
        SettableFuture<Object> value = SettableFuture.create(), cancelled = SettableFuture.create();
        // Registered as a listener, type 4 resumes with the future's value once it completes.
        value.addListener(new TaskRunner(4, value, continuation()), MoreExecutors.directExecutor());
        value.set(42);
        assertEquals(42, resumed[0]);
        cancelled.addListener(new TaskRunner(4, cancelled, continuation()), MoreExecutors.directExecutor());
        // A cancelled future resumes the continuation with a failure that mentions
        // CancellationException.
        cancelled.cancel(false);
        assertTrue(resumed[0].toString().contains("CancellationException"));
        // A get that throws ExecutionException with a null cause makes type 4 throw
        // NullPointerException.
        AbstractFuture<Object> noCause = new AbstractFuture<>() {
            @Override public Object get() throws ExecutionException { throw new ExecutionException(null); }
        };
        assertThrows(NullPointerException.class, () -> run(4, noCause, continuation()));
    }

    @Test public void boundedDispatcherWorker() {
        var posted = new ArrayList<Runnable>();
        // The executor only records posted tasks and the limit is 1, so one worker is posted at a
        // time and the test runs it by hand.
        var dispatcher = new BoundedDispatcher(kotlinx.coroutines.ExecutorsKt.from((Executor) posted::add), 1);
        for (int i = 0; i < 20; i++) {
            int n = i;
            // Task 1 throws after being recorded.
            dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> { if (got.add(n) && n == 1) throw new IllegalStateException(); });
        }
        // The first worker returns after 16 tasks and leaves a second worker posted, which runs
        // the last 4; the failing task stops neither.
        posted.get(0).run();
        assertEquals(16, got.size());
        posted.get(1).run();
        assertEquals(20, got.size());
        // With the queue empty, runningWorkers is back to 0.
        assertEquals(0, dispatcher.runningWorkers);
    }

    @Test public void sequentialExecutorWorker() {
        var posted = new ArrayList<Runnable>();
        var executor = new SequentialExecutor(posted::add);
        executor.execute(() -> got.add(1));
        executor.execute(() -> { throw new RuntimeException("boom"); });
        executor.execute(() -> got.add(3));
        // Before it runs, the worker's toString reports QUEUED.
        assertEquals("SequentialExecutorWorker{state=QUEUED}", posted.get(0).toString());
        // One run drains all three tasks, skipping past the throwing one, and leaves the executor
        // IDLE with a run count of 1.
        posted.get(0).run();
        assertEquals(List.of(1, 3, WorkerState.IDLE, 1L), List.of(got.get(0), got.get(1), executor.state, executor.workerRunCount));
        // With state forced to RUNNING, a new TaskRunner over the executor runs nothing, so the
        // added task stays queued.
        executor.state = WorkerState.RUNNING;
        executor.queue.add(() -> got.add(4));
        new TaskRunner(executor).run();
        assertEquals(1, executor.queue.size());
    }

    @Test public void retryRethrowAndChainedFuture() throws Exception {
        var helper = new app.retry.RetryHelper(Executors.newSingleThreadScheduledExecutor(), 50, 1000);
        helper.retry(() -> got.add("ran"));
        ((Future<?>) helper.scheduledRetry).get();
        assertNull(helper.scheduledRetry);
        assertEquals(List.of("ran"), got);
        var cause = new Exception("loop");
        // Type 15 rethrows its cause wrapped in a RuntimeException.
        assertSame(cause, assertThrows(RuntimeException.class, () -> run(15, "runloop", cause)).getCause());
        SettableFuture<Object> input = SettableFuture.create(), cancelled = SettableFuture.create();
        ChainedFuture chained = new ChainedFuture(input), other = new ChainedFuture(cancelled);
        input.set("x");
        cancelled.cancel(false);
        // The chained future takes the input's value and drops inputFuture; a cancelled input
        // cancels its chained future.
        assertTrue("x".equals(chained.get()) && chained.inputFuture == null && other.isCancelled());
    }

    @Test public void storageEventAndAuth() {
        var app = FirebaseAppHandle.initializeApp(context, null, "storage");
        var task = new com.google.firebase.storage.StorageTaskEventSource(app, Thread.State.NEW, "label");
        var receiver = new TaskEventReceiver();
        // notify delivers one Event with the app context, the state name NEW and the label.
        task.notify(receiver);
        assertEquals(List.of(new TaskEventReceiver.Event(context, "NEW", "label")), receiver.events);
        app.delete();
        // Once the app is deleted, notify throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> task.notify(receiver));
        var auth = FirebaseAuth.getInstance(FirebaseAppHandle.initializeApp(context, null, "auth"));
        // Type 8 calls onVerificationFailed with the given exception, whose message is recorded.
        run(8, new app.authmodel.VerificationCallbacks() {
            public void onVerificationFailed(app.core.CoreException e) { got.add(e.getMessage()); }
        }, new app.core.CoreException("invalid phone"));
        var refresher = new TokenRefresher("auth", Executors.newSingleThreadScheduledExecutor());
        // Before auth.f is set, a refresher run leaves auth.refresh null.
        new TaskRunner(refresher, "auth").run();
        assertNull(auth.refresh);
        auth.f = "user";
        auth.addIdTokenListener(new IdTokenListener(got));
        auth.addAuthStateListener(new AuthStateListener(got));
        auth.c.add(got::add);
        var snapshot = new TokenSnapshot("t");
        // One token change produces three event maps and the snapshot in got, in the asserted
        // order, once the main looper has run.
        auth.onTokenChanged(snapshot);
        shadowOf(Looper.getMainLooper()).idle();
        var event = Map.of("appName", "auth", "user", "user");
        assertEquals(List.of("invalid phone", event, event, snapshot, event), got);
        // After a run starts a refresh and that refresh fails, the refresher has scheduled one
        // retry.
        new TaskRunner(refresher, "auth").run();
        auth.refresh.setException(new Exception("offline"));
        assertEquals(1, refresher.scheduled);
        // An empty app name is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new TaskRunner(refresher, ""));
    }

    @Test public void realtimeDatabase() {
        var repo = new Repository();
        var target = new app.tuple.ValueHolder(repo, new Path("/users/1"));
        // While disconnected, type 14 queues an oc action with the path split into segments.
        run(14, new TaskPair(new CompletionHolder()), target);
        var queued = (PendingAction) repo.connection.pendingActions.get(0);
        assertEquals(List.of("oc", List.of("users", "1")), List.of(queued.action, queued.path));
        // Once connected, the same call adds one pending request instead.
        repo.connection.state = ConnectionState.Connected;
        run(14, new TaskPair(new CompletionHolder()), target);
        assertEquals(1, repo.connection.pendingRequests.size());
        var request = new ListenRequest((e, ok, r) -> got.add(Arrays.asList(e, ok, r)), 3, new ListenRequest.QuerySpec("/a", Map.of("limit", 1)));
        var result = new DbResult("/a", 1);
        var error = new DbError("Permission denied");
        // Type 23 reports the result with ok true, type 25 reports the error with ok false and no
        // result, and type 24 raises a PendingEvent keyed by tag 3 and the path with its query
        // parameters.
        run(23, request, result);
        run(25, request, error);
        run(24, request, repo);
        assertEquals(List.of(Arrays.asList(null, true, result), Arrays.asList(error, false, null)), got);
        assertEquals(List.of(new PendingEvent(repo, 3, "/a?{limit=1}")), repo.raisedEvents);
        CompletionHolder ok = new CompletionHolder(), failed = new CompletionHolder();
        // A null error completes the source successfully; an error fails it with its message
        // prefixed by Firebase Database error.
        ok.onComplete(null, null);
        failed.onComplete(error, null);
        assertTrue(ok.source.getTask().isSuccessful());
        assertEquals("Firebase Database error: Permission denied", failed.source.getTask().getException().getMessage());
    }

    @Test public void websocket() {
        var connection = new WebSocketConnection(new WebSocketConnection.Delegate() {
            public void onMessage(org.json.JSONObject m) { got.add(m.toString()); }
            public void onDisconnect() { got.add("closed"); }
        }, got::add);
        // Type 16 feeds each text to the handler: whole JSON reaches onMessage, the text 2
        // produces no message, the next two texts arrive as one object, and abc closes the
        // connection, so the trailing {} is not delivered.
        for (String text : new String[] {"{\"t\":\"d\"}", "2", "{\"a\":", "1}", "abc", "{}"}) run(16, text, new SocketEventHandler(connection));
        assertEquals(List.of("{\"t\":\"d\"}", "{\"a\":1}", "closed"), got);
        var other = new WebSocketConnection(connection.delegate, got::add);
        // Type 17 with an EOF-caused exception closes the other connection.
        run(17, new app.socketerror.WebSocketException("io", new EOFException()), new SocketEventHandler(other));
        assertTrue(other.isClosed);
    }

    @Test public void connectivity() {
        var monitor = new ConnectivityMonitor(context);
        // Building the monitor registers one network callback, and shutdown removes it.
        assertEquals(1, shadowOf(monitor.connectivityManager).getNetworkCallbacks().size());
        monitor.shutdown();
        assertTrue(shadowOf(monitor.connectivityManager).getNetworkCallbacks().isEmpty());
        BroadcastReceiver receiver = new app.networkcallback.NetworkChangeReceiver(monitor);
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Type 28 unregisters the receiver from the context.
        run(28, receiver, monitor);
        assertTrue(shadowOf((android.app.Application) context).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() == receiver));
    }

    /**
     * Counts onStop calls so the test can check that recreation stops the activity once.
     */
    public static class Stops extends Activity {
        int stops;
        @Override protected void onStop() { super.onStop(); stops++; }
    }

    @Test public void activityRecreator() throws Exception {
        var activity = Robolectric.buildActivity(Stops.class).setup().get();
        // The application's lifecycle callback list is read by reflection, to see the callback
        // recreate adds.
        var callbacks = (List<?>) ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        // After recreate and two main-looper tasks, the activity has stopped once and the first
        // callback holds the activity's token.
        app.recreate.Recreator.recreate(activity);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        var token = ReflectionHelpers.getField(activity, "mToken");
        assertEquals(List.of(1, token), List.of(activity.stops, ((app.recreate.LifecycleCheckCallbacks) callbacks.get(0)).activity));
        // Running the rest of the looper removes that callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callbacks.isEmpty());
        // Type 7 with a first argument that is not a thread must return without throwing.
        run(7, "not a thread", token);
    }

    /**
     * Writes a small text file to the cache directory and returns its file Uri, so the picker has
     * real content to read.
     */
    Uri file(String name) throws Exception {
        var f = new File(context.getCacheDir(), name);
        Files.writeString(f.toPath(), "contenu " + name);
        return Uri.fromFile(f);
    }

    /**
     * Checked under the picker's monitor, because results arrive asynchronously while the test
     * polls.
     */
    boolean done(Object picker, int i) { synchronized (picker) { return got.size() > i; } }

    @Test public void filePicker() throws Exception {
        var picker = new PickerDelegate(Robolectric.buildActivity(Activity.class).setup().get());
        ClipData clip = ClipData.newRawUri("", file("a.txt"));
        clip.addItem(new ClipData.Item(file("b.txt")));
        var bundle = new Bundle();
        bundle.putParcelableArrayList("selectedItems", new ArrayList<Parcelable>(List.of(file("d.txt"))));
        var tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments%2Fx");
        // Picks in order: clip data with two files, a single data Uri, a bundle of selectedItems,
        // a null intent, an intent with an unrelated extra, and the same tree Uri twice.
        Intent[] picks = {new Intent(), new Intent().setData(file("c.txt")), new Intent().putExtras(bundle), null, new Intent().putExtra("o", 1), new Intent().setData(tree), new Intent().setData(tree)};
        picks[0].setClipData(clip);
        for (int i = 0; i < picks.length; i++) {
            // From index 5 the picker is in directory mode.
            if (i == 5) picker.fileType = "dir";
            // Before the last pick a primary volume is registered, so the tree Uri resolves to a
            // path under its directory; the pick before it, without the volume, yields /.
            if (i == 6) shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolume("primary", new File("/storage/emulated/0/"),
                    new File("/data/media/0"), "", true, false, true, false, false, 0, android.os.Process.myUserHandle(), null, null, "mounted"));
            // A fresh pending result each round, so each pick adds its own entry.
            picker.setPendingResult(got);
            picker.onActivityResult(Activity.RESULT_OK, picks[i]);
            // Waits up to about 4.5 s for entry i to appear.
            for (int t = 0; t < 500 && !done(picker, i); t++) Thread.sleep(9);
        }
        var names = new ArrayList<>();
        // The first three results are lists of file maps, and their names give a, b, c and d in
        // order.
        for (Object l : got.subList(0, 3)) for (Object f : (List<?>) l) names.add(((Map<?, ?>) f).get("name"));
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "d.txt"), names);
        // The null intent reports unknown_activity, and the intent with neither data nor selection
        // reports unknown_path.
        assertEquals(List.of("unknown_activity: Unknown activity error, please fill an issue.", "unknown_path: Failed to retrieve path from bundle.",
                "/", "/storage/emulated/0/Documents/x"), got.subList(3, 7));
    }

    @Test public void speechAndMessengerIpc() throws Exception {
        // Type 20 records true through the host.
        run(20, true, new app.speech.SupportCheckHost(got));
        var executor = Executors.newSingleThreadScheduledExecutor();
        IpcConnection connection = new IpcConnection(executor), broken = new IpcConnection(executor);
        IpcRequest request = new IpcRequest(7, 1, new Bundle()), lost = new IpcRequest(8, 1, new Bundle());
        connection.queued.add(request);
        broken.queued.add(lost);
        // Connecting with a Messenger on the main looper sends the queued request; the handler
        // records arg1, the 7 the request was built with.
        connection.onServiceConnected(null, new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(m.arg1))).getBinder());
        // Two empty submissions on the single-thread executor wait for work already queued there
        // to finish.
        for (int i = 0; i < 2; i++) executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, 7), got);
        assertSame(request, connection.pendingRequests.get(7));
        // Type 22, run twice on the same request, fails it with the timeout message and leaves
        // state at 3.
        run(22, connection, request);
        run(22, connection, request);
        assertEquals("Timed out waiting for response", request.source.getTask().getException().getMessage());
        assertEquals(3, connection.state);
        // Type 21 on a null service connection fails the queued request with that reason.
        run(21, broken, null);
        assertEquals("Null service connection", lost.source.getTask().getException().getMessage());
    }
}
