/*
 * One Runnable that performs one of many unrelated actions, chosen by kind, each casting target to
 * the type it needs. Kind 0 opens a socket, sends a handshake request and reads the
 * CRLF-terminated status and header lines, then wires up the writer and reader and blocks in the
 * read loop. Kind 1 is the writer loop that drains a buffer queue into the socket channel. Kind 19
 * drains a SequentialExecutor through drainQueue. Kind 7 processes background messaging work and
 * posts a kind 6 task when done. The other kinds forward a single call to UI, auth, database,
 * wake-lock or RPC channel objects.
 */
package app.stream;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import app.ContextHolder;

import callbacks.ClientRef;

import channel.PendingReply;

import com.google.android.gms.common.api.internal.ApiConnection;
import com.google.android.gms.common.api.internal.SignInCoordinator;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.UserWritesRemover;

import app.messaging.ChannelHelper;

import database.RepoHandle;

import dispatch.IntentTask;

import executor.CancellableTask;
import app.dispatch2.WorkerState;
import app.dispatch2.SequentialExecutor;

import fragment.DialogHost;
import fragment.FragmentState;
import fragment.TransactionManager;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import jobs.WorkItem;
import jobs.WorkQueue;

import logging.Logger;

import power.WakeLockHolder;

import realtime.ChannelTask;
import realtime.ConnectionContext;
import realtime.OutstandingWrite;
import realtime.PendingRequest;
import realtime.PersistentLink;

import repo.NodePath;
import repo.Repository;

import result.StatusCode;

import rpc.RpcStatus;

import scheduling.ScheduledCall;

import state.RefPair;

import stream.ManagedStream;
import stream.StreamState;

import support.Handshake;

import transport.CallHolder;
import transport.ChannelCore;
import transport.ChannelRefresh;
import transport.ClientTransport;
import transport.Ready;
import transport.ShutdownTask;
import transport.StreamHandle;
import transport.Subchannel;
import transport.SubchannelCommand;
import transport.SubchannelTask;

import widget.DropDownList;
import widget.OverflowPresenter;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run; 0 to 28 have their own cases, and any other value falls to the
     * subchannel shutdown branch.
     */
    public final int kind;
    /**
     * The object each branch acts on; every branch casts it to its own type, so a target that
     * doesn't match the kind fails with ClassCastException when run is called.
     */
    public final Object target;

    /**
     * Takes target first and kind second; kind 7 relies on this order when it builds new
     * DispatchTask(this, 6).
     */
    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Runs queued tasks one after another until the queue is empty; a caller that finds the
    // queue already running leaves at once. An interrupt seen between tasks is restored at the end.
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                Runnable task;
                synchronized (((SequentialExecutor) this.target).queue) {
                    // Only the first pass claims the queue, so workerRunCount grows once per drain.
                    if (!started) {
                        SequentialExecutor queue = (SequentialExecutor) this.target;
                        // Another drain already owns the queue, so this caller leaves without
                        // running anything; the running drain keeps polling until the queue is
                        // empty.
                        if (queue.state == WorkerState.RUNNING) {
                            return;
                        }
                        queue.workerRunCount += 1L;
                        queue.state = WorkerState.RUNNING;
                        started = true;
                    }
                    task = (Runnable) ((SequentialExecutor) this.target).queue.poll();
                    // Setting IDLE in the same synchronized block as the empty poll means the next
                    // drain that takes this lock sees IDLE and can claim the queue again.
                    if (task == null) {
                        ((SequentialExecutor) this.target).state = WorkerState.IDLE;
                        return;
                    }
                }
                // Thread.interrupted clears the flag, so each task starts uninterrupted; the flag
                // is remembered and set again in the finally block.
                interrupted |= Thread.interrupted();
                // A RuntimeException from one task is logged and the loop goes on with the next;
                // an Error leaves the method and is handled by case 19.
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.log("SequentialExecutor", "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every branch ends in a return or a throw, so no case falls through to the next.
        switch (this.kind) {
            case 0:
                // This thread connects, does the handshake, hands the streams to the writer and
                // reader, then stays in the read loop; the finally block closes the client on
                // every exit, including a normal end of reading.
                SocketClient client = (SocketClient) this.target;
                try {
                    Socket socket = client.createSocket();
                    // If the state reached DISCONNECTED while the socket was being created, the
                    // new socket is closed and cleared under the client lock, and no handshake is
                    // sent.
                    synchronized (client) {
                        client.socket = socket;
                        if (client.state == ConnectionState.DISCONNECTED) {
                            try {
                                client.socket.close();
                                client.socket = null;
                                return;
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
                    OutputStream outputStream = socket.getOutputStream();
                    // The handshake request bytes are written before anything is read.
                    outputStream.write(client.handshake.buildRequest());
                    // Read the handshake response line by line (CRLF) until an empty line.
                    byte[] lineBuffer = new byte[1000];
                    // i is the write position in lineBuffer; a line ends when LF (10) follows CR
                    // (13), and a fresh buffer is used for each line.
                    int i = 0;
                    ArrayList lines = new ArrayList();
                    boolean handshakeComplete = false;
                    while (!handshakeComplete) {
                        int read = dataInputStream.read();
                        if (read == -1) {
                            throw new ConnectionException("Connection closed before handshake was complete");
                        }
                        lineBuffer[i] = (byte) read;
                        i++;
                        if (read == 10 && lineBuffer[i - 2] == 13) {
                            // The String is built from the whole 1000-byte buffer, so the unused
                            // zero bytes after CRLF come with it; trim drops them along with CR
                            // and LF, e.g. 'Upgrade: x\r\n' plus 988 zeros becomes 'Upgrade: x'.
                            String line = new String(lineBuffer, SocketClient.UTF8_CHARSET);
                            // A line that trims to empty is the blank line ending the response
                            // headers, and it stops the loop.
                            if (line.trim().equals("")) {
                                handshakeComplete = true;
                            } else {
                                lines.add(line.trim());
                            }
                            lineBuffer = new byte[1000];
                            i = 0;
                        } else if (i == 1000) {
                            String partial = new String(lineBuffer, SocketClient.UTF8_CHARSET);
                            throw new ConnectionException("Unexpected long line in handshake: " + partial);
                        }
                    }
                    // The first line is the status line and is checked on its own, then removed so
                    // only header lines remain.
                    client.handshake.verifyStatusLine((String) lines.get(0));
                    lines.remove(0);
                    HashMap headers = new HashMap();
                    Iterator lineIterator = lines.iterator();
                    while (lineIterator.hasNext()) {
                        // Each header splits at the first ': ' only, so a value containing ': '
                        // stays whole; names and values are lowercased with Locale.US, and a
                        // repeated name keeps its last value.
                        String[] parts = ((String) lineIterator.next()).split(": ", 2);
                        headers.put(parts[0].toLowerCase(Locale.US), parts[1].toLowerCase(Locale.US));
                    }
                    client.handshake.verifyHeaders(headers);
                    SocketWriter writer = client.writer;
                    writer.getClass();
                    // The writer thread started below writes through this channel in case 1, and
                    // the reader reads from this input, so both are set before the state becomes
                    // CONNECTED and the thread starts.
                    writer.channel = Channels.newChannel(outputStream);
                    client.reader.input = dataInputStream;
                    client.state = ConnectionState.CONNECTED;
                    client.writer.thread.start();
                    // The connected notification runs as a ChannelTask of kind 0 on the
                    // ConnectionContext executor, because this thread goes on into the read loop.
                    ChannelHelper helper = client.eventHandler;
                    ((ConnectionContext) helper.secondary).executor.execute(new ChannelTask(helper, 0));
                    // readLoop blocks this thread until reading ends; only then does the finally
                    // block close the client.
                    client.reader.readLoop();
                    return;
                } catch (ConnectionException handshakeError) {
                    client.eventHandler.onError(handshakeError);
                    return;
                } catch (Throwable th) {
                    client.eventHandler.onError(new ConnectionException("error while connecting: " + th.getMessage(), th));
                    return;
                } finally {
                    client.close();
                }
            case 1:
                // Writer loop: blocks on the queue and writes each ByteBuffer to the channel until
                // stopped is set or the thread is interrupted.
                SocketWriter socketWriter = (SocketWriter) this.target;
                try {
                    while (!socketWriter.stopped && !Thread.interrupted()) {
                        ByteBuffer byteBuffer = (ByteBuffer) socketWriter.queue.take();
                        socketWriter.channel.write(byteBuffer);
                    }
                    // Flush what is still queued after the writer was stopped.
                    for (int index = 0, remaining = socketWriter.queue.size(); index < remaining; index++) {
                        socketWriter.channel.write((ByteBuffer) socketWriter.queue.take());
                    }
                } catch (IOException ioException) {
                    // A write failure is reported, the client is closed only if it still counts as
                    // CONNECTED, and shutdown runs either way.
                    SocketClient owner = socketWriter.client;
                    owner.eventHandler.onError(new ConnectionException("IO Exception", ioException));
                    if (owner.state == ConnectionState.CONNECTED) {
                        owner.close();
                    }
                    owner.shutdown();
                    return;
                } catch (InterruptedException interruptedException) {
                    return;
                }
                return;
            case 2:
                LiveData dataHolder = (LiveData) this.target;
                Object pendingValue;
                // The pending value is taken and pendingData reset to NOT_SET under dataLock;
                // setValue runs after the lock is released, with the value taken.
                synchronized (dataHolder.dataLock) {
                    pendingValue = dataHolder.pendingData;
                    dataHolder.pendingData = LiveData.NOT_SET;
                }
                dataHolder.setValue(pendingValue);
                return;
            case 3:
                ((ApiConnection) this.target).onConnected();
                return;
            case 4:
                ClientRef clientRef = (ClientRef) this.target;
                com.google.android.gms.common.api.ApiClient apiClient = ((ApiConnection) clientRef.client).client;
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 5:
                ((SignInCoordinator) this.target).callback.onConnectionResult(new StatusCode(4));
                return;
            // Posted by kind 7 as new DispatchTask(this, 6), so target is that kind-7 task, and
            // its own target is the Handshake whose service is told that processing finished.
            case 6:
                ((io.flutter.plugins.firebase.messaging.JobIntentService) ((Handshake) ((DispatchTask) this.target).target).service).processorFinished();
                return;
            case 7:
                // Handles work items one by one until none are left, then posts kind 6 to the
                // Handshake's handler and returns.
                while (true) {
                    io.flutter.plugins.firebase.messaging.JobIntentService jobService = (io.flutter.plugins.firebase.messaging.JobIntentService) ((Handshake) this.target).service;
                    WorkQueue workQueue = jobService.a;
                    WorkItem workItem;
                    // Work comes from jobService.a's dequeue first; when a is null or yields
                    // nothing, the head of list e is removed under e's lock, and null there means
                    // no work remains.
                    if (workQueue == null || (workItem = workQueue.dequeue()) == null) {
                        synchronized (jobService.e) {
                            if (jobService.e.size() > 0) {
                                workItem = (WorkItem) jobService.e.remove(0);
                            } else {
                                workItem = null;
                            }
                        }
                    }
                    Handshake dispatcher = (Handshake) this.target;
                    if (workItem != null) {
                        Intent intent = workItem.getIntent();
                        Context context = (FlutterFirebaseMessagingBackgroundService) ((io.flutter.plugins.firebase.messaging.JobIntentService) dispatcher.service);
                        FlutterFirebaseMessagingBackgroundService.Z.getClass();
                        // A callback_handle of 0, which is also the default when none is saved,
                        // means no Dart handler is registered; the message is only logged, and the
                        // item is still completed.
                        long callbackHandle = ContextHolder.context.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).getLong("callback_handle", 0L);
                        if (callbackHandle == 0) {
                            Log.w("FLTFireMsgService", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                        } else {
                            List queuedIntents = FlutterFirebaseMessagingBackgroundService.Y;
                            boolean serviceStarted;
                            // Whether the service has started is read under the lock of list Y; if
                            // it hasn't, the intent is added to Y instead of being handled here.
                            synchronized (queuedIntents) {
                                serviceStarted = ((AtomicBoolean) FlutterFirebaseMessagingBackgroundService.Z.a).get();
                                if (!serviceStarted) {
                                    Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                                    queuedIntents.add(intent);
                                }
                            }
                            if (serviceStarted) {
                                // Once started, the intent goes to the main looper as an
                                // IntentTask of kind 1 with a latch of count 1, and this thread
                                // waits on the latch; an interrupt while waiting is logged and the
                                // item is completed anyway.
                                CountDownLatch countDownLatch = new CountDownLatch(1);
                                new Handler(context.getMainLooper()).post(new IntentTask(1, intent, countDownLatch));
                                try {
                                    countDownLatch.await();
                                } catch (InterruptedException awaitError) {
                                    Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", awaitError);
                                }
                            }
                        }
                        // complete runs for every dequeued item, whether it was handled, queued or
                        // skipped.
                        workItem.complete();
                    } else {
                        ((Handler) dispatcher.handler).post(new DispatchTask(this, 6));
                        return;
                    }
                }
            case 8:
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.target;
                // A CopyOnWriteArrayList iterator walks a snapshot, so listeners added or removed
                // during the callbacks don't change this pass; each listener gets sendCurrentUser
                // with this FirebaseAuth.
                Iterator authIterator = ((CopyOnWriteArrayList) firebaseAuth.d).iterator();
                while (true) {
                    ListIterator listIterator = (ListIterator) authIterator;
                    if (listIterator.hasNext()) {
                        ((io.flutter.plugins.firebase.auth.AuthStateListener) listIterator.next()).sendCurrentUser(firebaseAuth);
                    } else {
                        return;
                    }
                }
            case 9:
                DropDownList dropDownList = (DropDownList) this.target;
                dropDownList.pendingRunnable = null;
                dropDownList.drawableStateChanged();
                return;
            case 10:
                // The overflow is shown only when the toolbar has a menu view in a_3 and that view
                // has a presenter in E0; otherwise nothing happens.
                ActionMenuView actionMenuView = ((Toolbar) this.target).a_3;
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.E0;
                    if (presenter != null) {
                        presenter.showOverflow();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                DialogHost dialogHost = (DialogHost) this.target;
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            case 12:
                FragmentState fragmentState = (FragmentState) this.target;
                if (fragmentState.info != null) {
                    fragmentState.getInfo().getClass();
                    return;
                }
                return;
            case 13:
                ((TransactionManager) this.target).executePending(true);
                return;
            case 14:
                // Purges all user writes: the removal runs inside a store transaction and the
                // events it returns are posted, then transactions under the root path are aborted
                // with code -25.
                Repository repository = ((RepoHandle) this.target).repository;
                if (repository.logger.isDebugEnabled()) {
                    repository.logger.debug("Purging writes", null);
                }
                repository.postEvents((List) repository.syncManager.store.runInTransaction(new UserWritesRemover(repository.syncManager, 3)));
                repository.abortTransactions(NodePath.ROOT, -25);
                PersistentLink link = repository.connection;
                ArrayList outstandingWrites = link.pendingActions;
                HashMap pendingRequests = link.pendingRequests;
                // Every pending request and outstanding write gets 'write_canceled' before both
                // collections are cleared, so no listener is dropped without a result.
                for (PendingRequest request : (Collection<PendingRequest>) pendingRequests.values()) {
                    request.listener.onResult("write_canceled", null);
                }
                Iterator writeIterator = outstandingWrites.iterator();
                while (writeIterator.hasNext()) {
                    ((OutstandingWrite) writeIterator.next()).listener.onResult("write_canceled", null);
                }
                pendingRequests.clear();
                outstandingWrites.clear();
                // keepAlive is turned off only when the link is not active; update runs in every
                // case.
                if (!link.isActive()) {
                    link.keepAlive = false;
                }
                link.update();
                return;
            case 15:
                PersistentLink idleLink = (PersistentLink) this.target;
                // The fired timer is dropped first. The link is interrupted only when it is idle
                // and more than 60000 ms have passed since lastActivityTime: at exactly 60000 ms,
                // update runs instead, and at 60001 ms it is interrupted.
                idleLink.idleTimer = null;
                long currentTimeMillis = System.currentTimeMillis();
                if (!idleLink.isIdle() || currentTimeMillis <= idleLink.lastActivityTime + 60000) {
                    idleLink.update();
                    return;
                } else {
                    idleLink.interrupt("connection_idle");
                    return;
                }
            case 16:
                WakeLockHolder wakeLock = (WakeLockHolder) this.target;
                synchronized (wakeLock.lock) {
                    // Only a lock still held when the timeout fires is force-released: references
                    // are cleared, and if the lock is still held after that, refCount is set to 1
                    // just before releaseLock.
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.clearReferences();
                        if (!wakeLock.isHeld()) {
                            return;
                        }
                        wakeLock.refCount = 1;
                        wakeLock.releaseLock();
                        return;
                    }
                    return;
                }
            case 17:
                ((PendingReply) this.target).result.notImplemented();
                return;
            case 18:
                ScheduledCall scheduledCall = (ScheduledCall) this.target;
                CancellableTask cancellableTask = (CancellableTask) scheduledCall.task;
                // getAndSet(null) lets only the first run find a pending task, so only that run
                // removes the callbacks from the handler; later runs do nothing.
                if (cancellableTask.pending.getAndSet(null) != null) {
                    ((Handler) scheduledCall.handler).removeCallbacks(cancellableTask);
                    return;
                }
                return;
            case 19:
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SequentialExecutor) this.target).queue) {
                        ((SequentialExecutor) this.target).state = WorkerState.IDLE;
                        throw error;
                    }
                }
            case 20:
                IOException timeout = new IOException("TIMEOUT");
                // trySetException succeeds only if the task has no result yet, so 'No response' is
                // logged only when this timeout is what completed it.
                if (((TaskCompletionSource) this.target).trySetException(timeout)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 21:
                ManagedStream managedStream = (ManagedStream) this.target;
                if (managedStream.isStarted()) {
                    managedStream.close(StreamState.Initial, RpcStatus.NORMAL);
                    return;
                }
                return;
            // cancel(true) also interrupts the thread running the future if it has already
            // started.
            case 22:
                ((Future<?>) this.target).cancel(true);
                return;
            case 23:
                RefPair refPair = (RefPair) this.target;
                // Drops both references, so this pair no longer keeps either object reachable.
                refPair.second = null;
                refPair.first = null;
                return;
            case 24:
                ((StreamHandle) this.target).listener.onReady();
                return;
            case 25:
                ((CallHolder) this.target).call.start();
                return;
            case 26:
                SubchannelTask subchannelTask = (SubchannelTask) this.target;
                Subchannel subchannel = (Subchannel) subchannelTask.subchannel;
                // The pending transport and shutdown handle are cleared on the subchannel before
                // the transport is shut down with UNAVAILABLE, so the subchannel no longer points
                // at a transport that is closing.
                ClientTransport transportToClose = subchannel.pendingTransport;
                subchannel.shutdownHandle = null;
                subchannel.pendingTransport = null;
                transportToClose.shutdown(RpcStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 27:
                ((ChannelCore) ((ChannelRefresh) this.target).channel).refresh();
                return;
            case 28:
                ChannelCore core = ((Ready) this.target).channel;
                // The channel context is drained first; the idle timer is rescheduled only when
                // idle mode is enabled.
                core.context.drain();
                if (core.idleEnabled) {
                    core.idleTimer.reschedule();
                    return;
                }
                return;
            default:
                // Any kind outside 0 to 28 lands here: the shutdown is not done inline but handed
                // to the subchannel's executor as a SubchannelCommand of kind 0 carrying
                // SHUTDOWN_STATUS.
                ShutdownTask shutdownTask = (ShutdownTask) this.target;
                Subchannel shutdownSubchannel = shutdownTask.subchannel;
                RpcStatus shutdownStatus = ChannelCore.SHUTDOWN_STATUS;
                shutdownSubchannel.executor.execute(new SubchannelCommand(shutdownTask.subchannel, shutdownStatus, 0));
                return;
        }
    }
}
