package app.stream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.b0_2;
import app.connection.PendingAction;
import app.connection.WebSocketConnection;
import app.dispatch2.SequentialExecutor;
import app.dispatch2.WorkerState;
import app.messaging.ChannelHelper;
import app.socket.SocketEventHandler;
import com.google.android.gms.common.api.internal.j0_2;
import com.google.android.gms.tasks.TaskCompletionSource;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import realtime.*;
import rpc.RpcStatus;
import transport.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final List<Object> got = new CopyOnWriteArrayList<>();

    static void run(Object target, int kind) {
        new DispatchTask(target, kind).run();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A server on 127.0.0.1 that answers the handshake with reply, then sends frames; returns its request line.
    SocketClient connect(String reply, byte[] frames, BlockingQueue<String> request) throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                request.add(in.readLine());
                while (!in.readLine().isEmpty()) ;
                s.getOutputStream().write(reply.getBytes());
                s.getOutputStream().write(frames);
                while (s.getInputStream().read() != -1) ;
            } catch (IOException ignored) {
            }
        }).start();
        WebSocketConnection conn = new WebSocketConnection(new WebSocketConnection.Delegate() {
            public void onMessage(JSONObject m) { got.add(m.toString()); }
            public void onDisconnect() { got.add("down"); }
        }, t -> { });
        SocketClient client = new SocketClient(new ChannelHelper(new SocketEventHandler(conn), conn), URI.create("ws://127.0.0.1:" + server.getLocalPort() + "/.ws"), null);
        client.connect();
        return client;
    }

    @Test
    public void websocketConnectReadsFramesThenCloses() throws Exception {
        BlockingQueue<String> request = new LinkedBlockingQueue<>();
        byte[] frames = {(byte) 0x81, 9, '{', '"', 't', '"', ':', '"', 'd', '"', '}', (byte) 0x88, 0};
        SocketClient client = connect("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n\r\n", frames, request);
        assertEquals("GET /.ws HTTP/1.1", request.poll(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && client.state != ConnectionState.DISCONNECTED; i++) Thread.sleep(100);
        Thread.sleep(200);
        assertEquals("{\"t\":\"d\"}", got.get(0));
        assertTrue(client.socket.isClosed());
        // A refused handshake is reported: the connection closes.
        got.clear();
        connect("HTTP/1.1 404 Not Found\r\n\r\n", new byte[0], request);
        for (int i = 0; i < 50 && got.isEmpty(); i++) Thread.sleep(100);
        assertEquals(List.of("down"), got);
    }

    @Test
    public void writerFlushesQueuedFramesAndReportsIoErrors() {
        ChannelHelper handler = new ChannelHelper(null, null) {
            public void onError(ConnectionException e) { got.add(e.getMessage()); }
            public void onClose() { got.add("closed"); }
        };
        SocketClient client = new SocketClient(handler, URI.create("ws://127.0.0.1:1/"), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        client.writer.channel = Channels.newChannel(out);
        client.writer.send(1, "A".getBytes());
        client.state = ConnectionState.CONNECTED;
        client.close();
        run(client.writer, 1);
        byte[] bytes = out.toByteArray();
        assertEquals(0x81, bytes[0] & 0xFF);
        assertEquals(0x88, bytes[7] & 0xFF);
        client.writer.channel = Channels.newChannel(new PipedOutputStream());
        client.writer.stopped = false;
        client.writer.send(1, "B".getBytes());
        run(client.writer, 1);
        assertEquals(List.of("IO Exception", "closed"), got);
        assertEquals(ConnectionState.DISCONNECTED, client.state);
    }

    @Test
    public void liveDataPlayServicesAuthAndWidgets() {
        b0_2 live = new b0_2();
        live.observeForever(got::add);
        live.postValue("x");
        live.postValue("y");
        idle();
        assertEquals(List.of("y"), got);
        assertSame(b0_2.k, live.f);

        j0_2 api = new j0_2();
        api.queue.add(() -> got.add("call"));
        run(api, 3);
        assertTrue(api.connected && api.queue.isEmpty());
        callbacks.ClientRef ref = new callbacks.ClientRef();
        ref.client = api;
        run(ref, 4);
        assertFalse(api.b.isConnected());
        assertTrue(api.b.disconnectReason.endsWith("disconnecting because it was signed out."));
        com.google.android.gms.common.api.internal.x0_2 signIn = new com.google.android.gms.common.api.internal.x0_2();
        signIn.i = r -> got.add(r.getErrorCode());
        run(signIn, 5);
        assertEquals(List.of("y", "call", 4), got);

        got.clear();
        Toolbar toolbar = new Toolbar(ctx);
        toolbar.showOverflowMenu();
        idle();
        toolbar.a_3 = new ActionMenuView(ctx);
        toolbar.a_3.E0 = new widget.OverflowPresenter(toolbar.a_3) {
            public boolean showOverflow() { return got.add("overflow"); }
        };
        run(toolbar, 10);
        widget.DropDownList list = new widget.DropDownList(ctx);
        list.onHover();
        idle();
        assertNull(list.pendingRunnable);
        fragment.DialogHost host = new fragment.DialogHost();
        host.dialog = new Dialog(ctx);
        host.dismissListener = got::add;
        run(host, 11);
        fragment.TransactionManager manager = new fragment.TransactionManager();
        manager.pending.add(() -> got.add("commit"));
        run(manager, 13);
        assertEquals(List.of("overflow", host.dialog, "commit"), got);
        assertTrue(manager.pending.isEmpty());
    }

    @Test
    public void messagingWorkLoop() throws Exception {
        FlutterFirebaseMessagingBackgroundService service = Robolectric.buildService(FlutterFirebaseMessagingBackgroundService.class).create().get();
        app.ContextHolder.context = ctx;
        Intent intent = new Intent("message");
        jobs.WorkItem item = new jobs.WorkItem() {
            public Intent getIntent() { return intent; }
            public void complete() { got.add("done"); }
        };
        // No Dart handler: dropped, still completed, then the processor stops.
        service.enqueue(item);
        for (int i = 0; i < 50 && service.processing; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(List.of("done"), got);
        assertTrue(shadowOf(service).isStoppedBySelf());
        ctx.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 42).commit();
        service.enqueue(item);
        for (int i = 0; i < 50 && service.processing; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(List.of(intent), FlutterFirebaseMessagingBackgroundService.Y);
        FlutterFirebaseMessagingBackgroundService.Z.a.set(true);
        service.enqueue(item);
        for (int i = 0; i < 50 && service.processing; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(List.of(intent), FlutterFirebaseMessagingBackgroundService.Z.handled);
    }

    @Test
    public void authListenersAndPendingReply() {
        com.google.firebase.auth.FirebaseAuth auth = com.google.firebase.auth.FirebaseAuth.getInstance(firebase.FirebaseAppHandle.initializeApp(ctx, null, "e8"));
        app.plugin.EventSink sink = new app.plugin.EventSink() {
            public void success(Object e) { got.add(e); }
            public void error(String c, String m, Object d) { }
        };
        auth.d.add(new io.flutter.plugins.firebase.auth.a_2(sink));
        auth.d.add(new io.flutter.plugins.firebase.auth.a_2(sink));
        run(auth, 8);
        assertEquals(2, got.size());
        channel.PendingReply reply = new channel.PendingReply();
        reply.result = new results.MethodResult() {
            public void success(Object r) { }
            public void error(String c, String m, Object d) { }
            public void notImplemented() { got.add("none"); }
        };
        run(reply, 17);
        assertEquals("none", got.get(2));
    }

    @Test
    public void realtimeDatabasePurgeAndIdleLink() {
        repo.Repository repository = new repo.Repository();
        PersistentLink link = repository.connection;
        link.pendingRequests.put(1L, new PendingRequest((s, r) -> got.add("put " + s)));
        link.pendingActions.add(new PendingAction("oc", List.of(), null, (s, r) -> got.add("oc " + s)));
        repository.syncManager.pendingWrites.add("write");
        repository.transactions.add(got::add);
        run(new database.RepoHandle(repository), 14);
        assertEquals(List.of(-25, "put write_canceled", "oc write_canceled"), got);
        assertEquals(List.of("write"), repository.raisedEvents);
        assertTrue(link.pendingRequests.isEmpty() && link.pendingActions.isEmpty() && !link.keepAlive);
        assertNotNull(link.idleTimer);
        run(link, 15);
        assertNotNull(link.idleTimer);
        assertNull(link.interruptReason);
        link.lastActivityTime -= 61000;
        run(link, 15);
        assertEquals("connection_idle", link.interruptReason);
    }

    @Test
    public void wakeLockScheduledCancelAndQueue() {
        power.WakeLockHolder lock = new power.WakeLockHolder(ctx, "e");
        for (int i = 0; i < 3; i++) lock.acquire(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(lock.isHeld() || shadowOf(ctx.getSystemService(android.os.PowerManager.class)).getLatestWakeLock().isHeld());
        run(lock, 16);

        executor.HandlerExecutor handler = new executor.HandlerExecutor(new Handler(Looper.getMainLooper()));
        handler.schedule(() -> got.add("late"), 1000).cancel(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(got.isEmpty());

        List<Runnable> workers = new ArrayList<>();
        SequentialExecutor queue = new SequentialExecutor(workers::add, q -> new DispatchTask(q, 19));
        queue.execute(() -> { throw new IllegalStateException("A"); });
        queue.execute(() -> got.add("B"));
        Thread.currentThread().interrupt();
        workers.get(0).run();
        assertTrue(Thread.interrupted());
        assertEquals(List.of("B"), got);
        assertEquals(1, workers.size());
        assertEquals(1, queue.workerRunCount);
        assertSame(WorkerState.IDLE, queue.state);
    }

    @Test
    public void rpcTimeoutStreamsAndChannel() {
        TaskCompletionSource<Object> pending = new TaskCompletionSource<>(), done = new TaskCompletionSource<>();
        done.setResult("r");
        run(pending, 20);
        run(done, 20);
        assertEquals("TIMEOUT", pending.getTask().getException().getMessage());
        assertEquals("r", done.getTask().getResult());

        stream.ManagedStream open = new stream.ManagedStream() { }, idle = new stream.ManagedStream() { };
        open.state = stream.StreamState.Open;
        run(open, 21);
        run(idle, 21);
        assertSame(stream.StreamState.Initial, open.state);
        assertSame(RpcStatus.NORMAL, open.closeStatus);
        assertNull(idle.closeStatus);
        futures.CancellableFuture future = new futures.CancellableFuture();
        run(future, 22);
        assertTrue(future.isCancelled());
        state.RefPair pair = new state.RefPair();
        pair.first = pair.second = 1;
        run(pair, 23);
        assertNull(pair.first);
        StreamHandle handle = new StreamHandle();
        handle.listener = () -> got.add("ready");
        run(handle, 24);
        CallHolder call = new CallHolder();
        call.call = () -> got.add("start");
        run(call, 25);

        Subchannel sub = new Subchannel();
        sub.pendingTransport = s -> got.add(s.description);
        sub.shutdownHandle = 1;
        SubchannelTask change = new SubchannelTask();
        change.subchannel = sub;
        run(change, 26);
        assertNull(sub.pendingTransport);
        ChannelCore core = new ChannelCore();
        ChannelRefresh refresh = new ChannelRefresh();
        refresh.channel = core;
        run(refresh, 27);
        assertEquals(1, core.refreshCount);
        Ready ready = new Ready();
        ready.channel = core;
        core.context.add(() -> got.add("drained"));
        core.idleTimer = () -> got.add("idle");
        run(ready, 28);
        core.idleEnabled = true;
        run(ready, 28);
        sub.executor = Runnable::run;
        ShutdownTask shutdown = new ShutdownTask();
        shutdown.subchannel = sub;
        run(shutdown, 29);
        assertSame(ChannelCore.SHUTDOWN_STATUS, sub.shutdownStatus);
        assertEquals(List.of("ready", "start", "InternalSubchannel closed transport due to address change", "drained", "idle"), got);
    }
}
