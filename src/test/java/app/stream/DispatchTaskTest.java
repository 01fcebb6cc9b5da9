/*
 * Robolectric tests that mostly build a target object, run a DispatchTask over it with an integer
 * kind, and check the effect on the target's fields or in the shared got list. The kind picks the
 * behaviour under test, so the same helper drives sockets, UTF-8 decoding, LiveData, wake locks,
 * database purges and RPC streams. Main-looper work only runs when idle advances the Robolectric
 * clock. Work on other threads, such as a socket reader or a plain Thread, is awaited by polling
 * with await. The websocket test skips DispatchTask and talks to a real loopback server thread.
 */
package app.stream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.os.*;
import androidx.appcompat.widget.*;
import androidx.lifecycle.LiveData;
import app.connection.*;
import app.dispatch2.*;
import app.messaging.ChannelHelper;
import app.socket.SocketEventHandler;
import com.google.android.gms.common.api.internal.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.auth.FirebaseAuth;
import firebase.FirebaseAppHandle;
import io.flutter.plugins.firebase.auth.AuthStateListener;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.io.*;
import java.net.*;
import java.nio.channels.Channels;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import realtime.*;
import stream.*;
import transport.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
  /**
   * Concrete subclass so Robolectric.buildService can create the messaging service; the test also
   * reads inherited static fields through it.
   */
  static class Fcm extends FlutterFirebaseMessagingBackgroundService { }

  final Context ctx = RuntimeEnvironment.getApplication();
  /**
   * Thread-safe list, because entries can be appended off the test thread, for example by the
   * plain Thread in utf8ChunksThreadLocalsAndStateMap, while the test thread reads it.
   */
  final List<Object> got = new CopyOnWriteArrayList<>();

  /**
   * Runs the task synchronously on the calling thread, so effects that are not posted elsewhere
   * are visible as soon as this returns.
   */
  static void run(Object target, int kind) {
    new DispatchTask(target, kind).run();
  }

  /**
   * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
   * tasks that are already due.
   */
  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Checks done at most 100 times with 50 ms sleeps, about 5 s, draining the main looper each
   * round; it returns quietly on timeout, so the assertion that follows is what reports a failure.
   */
  void await(Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 100 && !done.call(); i++) {
      Thread.sleep(50);
      idle(0);
    }
  }

  // A server on 127.0.0.1 answers the handshake with reply, then sends frames.
  SocketClient connect(String reply, byte[] frames, BlockingQueue<String> request) throws Exception {
    // Port 0 lets the OS pick a free port, and a backlog of 1 is enough because only one client
    // connects.
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    // The server records the request line, skips headers up to the blank line, writes the canned
    // reply and frames, then reads until the client closes, so it never ends the connection first.
    new Thread(() -> {
      try (Socket s = server.accept()) {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        request.add(in.readLine());
        while (!in.readLine().isEmpty()) ;
        s.getOutputStream().write(reply.getBytes()); s.getOutputStream().write(frames);
        while (s.getInputStream().read() != -1) ;
      } catch (IOException ignored) {
      }
    }).start();
    // Messages are stored as their JSON text and a disconnect as down, which is the form the
    // assertions compare; the second constructor argument is a no-op consumer.
    WebSocketConnection conn = new WebSocketConnection(new WebSocketConnection.Delegate() {
      public void onMessage(JSONObject m) { got.add(m.toString()); }
      public void onDisconnect() { got.add("down"); }
    }, t -> { });
    // The /.ws path of this URI becomes the request target that the server records.
    SocketClient client = new SocketClient(new ChannelHelper(new SocketEventHandler(conn), conn), URI.create("ws://127.0.0.1:" + server.getLocalPort() + "/.ws"), null);
    client.connect();
    return client;
  }

  @Test
  public void websocketConnectReadsFramesThenCloses() throws Exception {
    BlockingQueue<String> request = new LinkedBlockingQueue<>();
    byte[] frames = {(byte) 0x81, 9, '{', '"', 't', '"', ':', '"', 'd', '"', '}', (byte) 0x88, 0};
    SocketClient client = connect("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n\r\n", frames, request);
    // poll waits up to 5 s for the server thread to record the request line.
    assertEquals("GET /.ws HTTP/1.1", request.poll(5, TimeUnit.SECONDS));
    // Two entries are expected: the decoded message, then the disconnect.
    await(() -> got.size() > 1);
    assertEquals(List.of("{\"t\":\"d\"}", "down"), got);
    assertTrue(client.socket.isClosed());
    // got is cleared so the second connection's events are checked on their own.
    got.clear();
    // A 404 handshake with no frames yields exactly one disconnect and no message.
    connect("HTTP/1.1 404 Not Found\r\n\r\n", new byte[0], request);
    await(() -> got.size() > 0);
    assertEquals(List.of("down"), got);
  }

  @Test
  public void writerFlushesQueuedFramesAndReportsIoErrors() {
    // ChannelHelper with null collaborators, overriding only the error and close callbacks that
    // the writer reports into.
    SocketClient client = new SocketClient(new ChannelHelper(null, null) {
      public void onError(ConnectionException e) { got.add(e.getMessage()); }
      public void onClose() { got.add("closed"); }
    }, URI.create("ws://127.0.0.1:1/"), null);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // An in-memory channel replaces the socket so the written bytes can be inspected.
    client.writer.channel = Channels.newChannel(out);
    // Order matters: send queues a frame, the client is marked connected, close queues its own
    // output, and only then does the kind 1 writer run flush both into out.
    client.writer.send(1, "A".getBytes()); client.state = ConnectionState.CONNECTED; client.close(); run(client.writer, 1);
    assertEquals(List.of(0x81, 0x88), List.of(out.toByteArray()[0] & 0xFF, out.toByteArray()[7] & 0xFF));
    // A PipedOutputStream with no connected reader throws on write; stopped is reset so the writer
    // runs again after the earlier close.
    client.writer.channel = Channels.newChannel(new PipedOutputStream()); client.writer.stopped = false;
    client.writer.send(1, "B".getBytes()); run(client.writer, 1);
    // The write failure is reported through onError as IO Exception, followed by onClose.
    assertEquals(List.of("IO Exception", "closed"), got);
  }

  @Test
  public void utf8ChunksThreadLocalsAndStateMap() throws Exception {
    Utf8Accumulator text = new Utf8Accumulator();
    // Supplies the builder that the accumulator appends decoded text into.
    text.buffer = new StringBuilder();
    // append returns true when the chunk ends on a complete character.
    assertTrue(text.append("hé".getBytes("UTF-8")));
    // A lone non-ASCII byte leaves the input incomplete, so append returns false; the finished
    // text still reads héllo.
    assertFalse(text.append(new byte[] {(byte) 0xC3}));
    assertTrue(text.append("llo".getBytes()));
    assertEquals("héllo", text.finish().text);
    // The encoder from kind 1 throws on an unpaired surrogate instead of encoding it.
    assertThrows(java.nio.charset.CharacterCodingException.class, () -> ((java.nio.charset.CharsetEncoder) new ThreadLocalFactory(1).get()).encode(java.nio.CharBuffer.wrap("\uD800")));
    // Kinds 2 and 3 yield the initial values false and 0L.
    assertEquals(List.of(false, 0L), List.of(new ThreadLocalFactory(2).get(), new ThreadLocalFactory(3).get()));
    assertTrue(new ThreadLocalFactory(5).get() instanceof Random);
    ThreadLocalFactory executors = new ThreadLocalFactory(4);
    // On the main thread, kind 4 yields the same executor as MainThreadExecutors.get().
    assertSame(threading.MainThreadExecutors.get(), executors.get());
    ((Executor) executors.get()).execute(() -> got.add("main"));
    // On another thread, kind 4 yields null, which String.valueOf records as null.
    Thread plain = new Thread(() -> got.add(String.valueOf(executors.get())));
    // idle(0) runs the task posted to the main executor, so main lands after the thread's null.
    plain.start(); plain.join(); idle(0);
    assertEquals(List.of("null", "main"), got);
  }

  @Test
  public void liveDataPlayServicesAndWidgets() {
    LiveData live = new LiveData(); live.observeForever(got::add);
    // Two posts before the looper runs deliver only the latest value, y, and pendingData is back
    // to NOT_SET afterwards.
    live.postValue("x"); live.postValue("y"); idle(0); assertSame(LiveData.NOT_SET, live.pendingData);
    // Kind 3 runs the queued call, marks the connection connected and empties the queue.
    ApiConnection api = new ApiConnection(); api.queue.add(() -> got.add("call")); run(api, 3); assertTrue(api.connected && api.queue.isEmpty());
    // Kind 4 on the ref disconnects its client with a reason ending in the sign-out message.
    callbacks.ClientRef ref = new callbacks.ClientRef(); ref.client = api; run(ref, 4);
    assertTrue(api.client.disconnectReason.endsWith("disconnecting because it was signed out."));
    // Kind 5 delivers a result whose error code, 4, is recorded.
    SignInCoordinator signIn = new SignInCoordinator(); signIn.callback = r -> got.add(r.getErrorCode()); run(signIn, 5);
    Toolbar toolbar = new Toolbar(ctx); toolbar.showOverflowMenu(); idle(0);
    toolbar.a_3 = new ActionMenuView(ctx);
    // This override records overflow, so its presence in got shows that kind 10 reached the
    // presenter.
    toolbar.a_3.E0 = new widget.OverflowPresenter(toolbar.a_3) {
      public boolean showOverflow() { return got.add("overflow"); }
    };
    run(toolbar, 10);
    // After hovering and idling, the list holds no pendingRunnable.
    widget.DropDownList list = new widget.DropDownList(ctx); list.onHover(); idle(0); assertNull(list.pendingRunnable);
    // Kind 11 passes the host's dialog to dismissListener.
    fragment.DialogHost host = new fragment.DialogHost(); host.dialog = new Dialog(ctx); host.dismissListener = got::add; run(host, 11);
    // Kind 12 only reads info that exists: with none it must not create one.
    fragment.FragmentState frag = new fragment.FragmentState(); run(frag, 12); assertNull(frag.info);
    // Kind 13 runs the pending transaction, which records commit.
    fragment.TransactionManager manager = new fragment.TransactionManager(); manager.pending.add(() -> got.add("commit")); run(manager, 13);
    // The order follows the synchronous run calls; the 4 is the error code from kind 5.
    assertEquals(List.of("y", "call", 4, "overflow", host.dialog, "commit"), got);
  }

  @Test
  public void messagingWorkLoopAuthListenersAndReply() throws Exception {
    // Robolectric creates the service, which the test then drives through enqueue.
    Fcm service = Robolectric.buildService(Fcm.class).create().get();
    app.ContextHolder.context = ctx;
    Intent intent = new Intent("message");
    jobs.WorkItem item = new jobs.WorkItem() {
      public Intent getIntent() { return intent; }
      public void complete() { got.add("done"); }
    };
    // No Dart handler: dropped, still completed, then the processor stops.
    service.enqueue(item); await(() -> !service.processing);
    // With the queue empty, the service stops itself.
    assertTrue(shadowOf(service).isStoppedBySelf());
    // Storing a callback handle under the plugin's preference key changes how the next enqueued
    // intent is handled compared with the no-handler case.
    ctx.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 42).commit();
    service.enqueue(item); await(() -> !service.processing);
    assertEquals(List.of(intent), Fcm.Y);
    // Setting the flag before the third enqueue sends the intent down yet another path, which the
    // next assertion checks.
    Fcm.Z.a.set(true); service.enqueue(item); await(() -> !service.processing);
    assertEquals(List.of(intent), Fcm.Z.handled);

    // A named app keeps this FirebaseAuth instance apart from other apps in the same process.
    FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseAppHandle.initializeApp(ctx, null, "e8"));
    app.plugin.EventSink sink = new app.plugin.EventSink() {
      public void success(Object e) { got.add(e); }
      public void error(String c, String m, Object d) { }
    };
    // Kind 8 with two listeners pushes one Map event per listener into got.
    auth.d.add(new AuthStateListener(sink)); auth.d.add(new AuthStateListener(sink)); run(auth, 8);
    channel.PendingReply reply = new channel.PendingReply();
    reply.result = new results.MethodResult() {
      public void success(Object r) { }
      public void error(String c, String m, Object d) { }
      public void notImplemented() { got.add("none"); }
    };
    // Kind 17 calls notImplemented on the reply's result.
    run(reply, 17);
    // The three work items each called complete, so done fills indexes 0 to 2; the two auth events
    // follow, then none.
    assertEquals(List.of("done", "done", "done", "none"), List.of(got.get(0), got.get(1), got.get(2), got.get(5)));
    assertTrue(got.get(3) instanceof Map && got.get(4) instanceof Map);
  }

  @Test
  public void realtimeDatabasePurgeAndIdleLink() {
    repo.Repository repository = new repo.Repository();
    PersistentLink link = repository.connection;
    link.pendingRequests.put(1L, new PendingRequest((s, r) -> got.add("put " + s)));
    link.pendingActions.add(new PendingAction("oc", List.of(), null, (s, r) -> got.add("oc " + s)));
    repository.syncManager.pendingWrites.add("write"); repository.transactions.add(got::add);
    // Kind 14 purges pending work: the transaction gets -25, the pending request and action are
    // answered with write_canceled, and the pending write is raised as an event.
    run(new database.RepoHandle(repository), 14);
    assertEquals(List.of(-25, "put write_canceled", "oc write_canceled"), got);
    assertEquals(List.of("write"), repository.raisedEvents);
    // The purge also empties both queues, clears keepAlive and starts an idle timer.
    assertTrue(link.pendingRequests.isEmpty() && link.pendingActions.isEmpty() && !link.keepAlive && link.idleTimer != null);
    // Kind 15 run right away keeps the timer and sets no interrupt reason.
    run(link, 15); assertTrue(link.idleTimer != null && link.interruptReason == null);
    // After last activity is moved 61 s into the past, kind 15 interrupts with connection_idle.
    link.lastActivityTime -= 61000; run(link, 15); assertEquals("connection_idle", link.interruptReason);
  }

  @Test
  public void wakeLockScheduledCancelAndQueue() {
    power.WakeLockHolder lock = new power.WakeLockHolder(ctx, "e");
    // Three 1000 ms acquires; after idling 2 s, neither the holder nor the system wake lock is
    // held.
    for (int i = 0; i < 3; i++) lock.acquire(1000);
    idle(2000);
    assertFalse(lock.isHeld() || shadowOf(ctx.getSystemService(PowerManager.class)).getLatestWakeLock().isHeld());
    // The task is cancelled before its 1000 ms delay passes, so late never reaches got.
    new executor.HandlerExecutor(new Handler(Looper.getMainLooper())).schedule(() -> got.add("late"), 1000).cancel(false);
    idle(2000);
    List<Runnable> workers = new ArrayList<>();
    // workers::add keeps each submitted worker so the test can run it by hand; the factory wraps
    // the queue in a kind 19 task.
    SequentialExecutor queue = new SequentialExecutor(workers::add, q -> new DispatchTask(q, 19));
    // The first task throws; the worker must keep going and still run B.
    queue.execute(() -> { throw new IllegalStateException("A"); }); queue.execute(() -> got.add("B"));
    // The interrupt flag set before the run is still set afterwards, and Thread.interrupted() also
    // clears it for the next test.
    Thread.currentThread().interrupt(); workers.get(0).run();
    assertTrue(Thread.interrupted()); assertEquals(List.of("B"), got);
    // Both tasks share one submitted worker with one counted run, and the executor ends IDLE.
    assertEquals(List.of(1, 1L, WorkerState.IDLE), List.of(workers.size(), queue.workerRunCount, queue.state));
  }

  @Test
  public void rpcTimeoutStreamsAndChannel() {
    TaskCompletionSource<Object> pending = new TaskCompletionSource<>(), done = new TaskCompletionSource<>();
    // Kind 20 fails an incomplete source with TIMEOUT and leaves an already completed one with its
    // result.
    done.setResult("r"); run(pending, 20); run(done, 20);
    assertEquals(List.of("TIMEOUT", "r"), List.of(pending.getTask().getException().getMessage(), done.getTask().getResult()));
    ManagedStream open = new ManagedStream() { }, idle = new ManagedStream() { };
    // Kind 21 closes an Open stream, resetting it to Initial with NORMAL status; a stream that was
    // never opened gets no close status.
    open.state = StreamState.Open; run(open, 21); run(idle, 21);
    assertEquals(Arrays.asList(StreamState.Initial, rpc.RpcStatus.NORMAL, null), Arrays.asList(open.state, open.closeStatus, idle.closeStatus));
    // Kind 22 cancels the future.
    SettableFuture<Object> future = SettableFuture.create(); run(future, 22); assertTrue(future.isCancelled());
    // Kind 23 clears first.
    state.RefPair pair = new state.RefPair(); pair.first = pair.second = 1; run(pair, 23); assertNull(pair.first);
    StreamHandle handle = new StreamHandle(); handle.listener = () -> got.add("ready"); run(handle, 24);
    CallHolder call = new CallHolder(); call.call = () -> got.add("start"); run(call, 25);
    Subchannel sub = new Subchannel(); sub.pendingTransport = s -> got.add(s.description);
    // Kind 26 hands the pending transport a status describing an address change, then clears it.
    SubchannelTask change = new SubchannelTask(); change.subchannel = sub; run(change, 26); assertNull(sub.pendingTransport);
    // Kind 27 refreshes the channel once, as refreshCount shows.
    ChannelCore core = new ChannelCore(); ChannelRefresh refresh = new ChannelRefresh(); refresh.channel = core; run(refresh, 27);
    Ready ready = new Ready(); ready.channel = core; core.context.add(() -> got.add("drained")); core.idleTimer = () -> got.add("idle");
    // The first kind 28 run drains the context; the idle timer fires only on the second run, after
    // idleEnabled is set.
    run(ready, 28); core.idleEnabled = true; run(ready, 28);
    // Runnable::run makes the subchannel's executor run inline, so kind 29 has set the shutdown
    // status by the time run returns.
    ShutdownTask shutdown = new ShutdownTask(); shutdown.subchannel = sub; sub.executor = Runnable::run; run(shutdown, 29);
    assertSame(ChannelCore.SHUTDOWN_STATUS, sub.shutdownStatus); assertEquals(1, core.refreshCount);
    assertEquals(List.of("ready", "start", "InternalSubchannel closed transport due to address change", "drained", "idle"), got);
  }
}
