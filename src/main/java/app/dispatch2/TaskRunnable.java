/*
 * Packs many small callbacks into one Runnable: the integer kind picks a branch in run, and that
 * branch casts target and argument to the types it expects before acting on them. This lets
 * callers post work to an executor or handler without writing a class for each callback. The
 * branches cover a throttled executor, waiting on sync-engine writes and handling credential
 * changes, feeding an encoder queue, handling RTSP messages, camera bookkeeping, an audio
 * recording loop and plugin channel replies. Fields are fixed at construction, and each branch
 * returns or throws on its own. Kinds with no case of their own run a latched task and then count
 * its latch down.
 */
package app.dispatch2;

import app.dispatch.LatchedTask;
import app.dispatch.RemoteConnection;

import app.callback.CallbackHolder;

import android.graphics.Typeface;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.h0_2;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.protobuf.ByteString;

import app.camera.CameraHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.sync.ClientCore;
import app.sync.SyncCore;

import app.widget.TextHelper;

import app.rtsp.RtspMessages;
import app.rtsp.RtspRequest;

import app.surface.CameraCoordinator;
import app.surface.CameraNode;
import app.surface.CameraRegistry;
import app.surface.CameraUnit;
import app.surface.StateObserver;
import app.surface.SurfaceHandle;

import app.messaging.MutationQueue;

import app.bridge.JavaScriptChannel;
import app.bridge.JavaScriptChannelApi;

import org.json.JSONObject;

import app.events.EventRouter;

import app.remote.WatchStream;

import app.logging.Logger;

import results.MethodResult;

import app.media.MediaUtil;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import app.plugin.MessageCodec;
import app.plugin.MethodChannel;

/**
 * Immutable command object whose whole behaviour is chosen by kind. A target or argument of the
 * wrong type is only detected when run casts it, as a ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run. Values 0 to 28 have their own cases, and every other value
     * takes the default latched-task branch.
     */
    public final int kind;
    /**
     * Receiver of the action. Its runtime type must match what the branch for kind casts it to.
     */
    public final Object target;
    /**
     * Per-branch payload, such as a task, listener, chunk, latch or reply value. Its expected type
     * depends on kind.
     */
    public final Object argument;

    /**
     * Stores the three values without validation, so a mismatched kind and argument pair only
     * fails later, when run executes.
     */
    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // One branch per kind. Every case returns or throws, so control never falls into the next
        // case.
        switch (this.kind) {
            case 0: {
                // Runs one task for a throttled executor.
                ThrottledExecutor owner = (ThrottledExecutor) target;
                Runnable task = (Runnable) argument;
                Semaphore permits = (Semaphore) owner.permits;
                // The permit release and scheduleNext sit in finally, so a task that throws still
                // gives back its permit and lets the next queued task start instead of stalling
                // the executor.
                try {
                    task.run();
                } finally {
                    permits.release();
                    owner.scheduleNext();
                }
                return;
            }

            case 1: {
                // Backs awaitPendingWrites: the completion source either finishes at once or waits
                // on the highest unacknowledged write batch.
                ClientCore owner = (ClientCore) target;
                TaskCompletionSource completion = (TaskCompletionSource) argument;
                SyncCore engine = owner.syncEngine;
                HashMap pending = (HashMap) engine.pendingWriteCallbacks;
                // A disabled network only produces a log line. The source is still registered, so
                // it stays pending until writes are acknowledged.
                if (!((RemoteConnection) engine.remoteStore).networkEnabled) {
                    Logger.debug("k0", "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.");
                }
                int batchId = ((MutationQueue) ((SyncCore) engine.store).mutationQueue).getHighestUnacknowledgedBatchId();
                // A batch id of -1 is treated as nothing outstanding, and the task completes
                // immediately with a null result.
                if (batchId == -1) {
                    completion.setResult(null);
                } else {
                    // Sources are grouped per batch id. The list is created on first use, so
                    // several callers waiting on the same batch share one list.
                    if (!pending.containsKey(batchId)) {
                        pending.put(batchId, new ArrayList());
                    }
                    ((List) pending.get(batchId)).add(completion);
                }
                return;
            }

            case 2: {
                // Applies a credential change to the sync engine and then restarts the remote
                // streams.
                ClientCore owner = (ClientCore) target;
                app.auth.User user = (app.auth.User) argument;
                // The engine must already exist, because both the pending callbacks and the local
                // store are reached through it.
                android.support.v4.media.session.Assertions.hardAssert("SyncEngine not yet initialized", owner.syncEngine != null);
                Logger.debug("FirestoreClient", "Credential changed. Current user: %s", user.uid);
                SyncCore engine = owner.syncEngine;
                // Equality is computed before current is overwritten. Otherwise the comparison
                // would always see the new user.
                boolean same = ((app.auth.User) engine.current).equals(user);
                engine.current = user;
                // Only a real user change cancels waiters and reloads local state. Re-sending the
                // same user skips straight to the stream restart below.
                if (!same) {
                    HashMap pending = (HashMap) engine.pendingWriteCallbacks;
                    // Every pending waiter of the previous user fails with CANCELLED, and then the
                    // map is cleared so none of them can be completed later.
                    for (Object entry : pending.entrySet()) {
                        for (TaskCompletionSource source : (List<TaskCompletionSource>) ((Map.Entry) entry).getValue()) {
                            source.setException(new FirebaseFirestoreException("'waitForPendingWrites' task is cancelled due to User change.", FirebaseFirestoreException.Code.CANCELLED));
                        }
                    }
                    pending.clear();
                    SyncCore client = (SyncCore) engine.store;
                    app.persistence.Persistence scheduler = (app.persistence.Persistence) client.store;
                    // The old user's batches are captured before handleUserChange swaps the
                    // mutation queue, and the new user's batches are read after it. Their document
                    // keys can then be merged.
                    List before = ((MutationQueue) client.mutationQueue).getAllMutationBatches();
                    client.handleUserChange(user);
                    // The index manager and the mutation queue are each started in their own
                    // transaction, in this order, before the new queue's batches are read.
                    scheduler.runTransaction("Start IndexManager", new app.messaging.StoreTask(client, 0));
                    scheduler.runTransaction("Start MutationQueue", new app.messaging.StoreTask(client, 1));
                    List after = ((MutationQueue) client.mutationQueue).getAllMutationBatches();
                    // keys touched by batches of both the old and the new user
                    app.immutable.SortedKeySet keys = app.keys.DocumentKey.EMPTY_KEY_SET;
                    // Iterates both snapshots, so a document written by either user is re-read.
                    // For example, old batches touching keys A and B and new batches touching B
                    // and C yield the set {A, B, C}.
                    for (List queue : Arrays.asList(before, after)) {
                        for (app.mutations.MutationBatch batch : (List<app.mutations.MutationBatch>) queue) {
                            for (app.mutations.Mutation mutation : (List<app.mutations.Mutation>) batch.mutations) {
                                keys = keys.insert(mutation.key);
                            }
                        }
                    }
                    // Re-reads the merged keys through the local documents view and pushes them
                    // out as changes. The second argument is null.
                    engine.emitChanges(((app.views.LocalDocuments) client.localDocuments).getDocuments(keys), null);
                }
                // Runs whether or not the user changed. Streams are restarted only when the
                // network is currently enabled.
                RemoteConnection remote = (RemoteConnection) engine.remoteStore;
                if (remote.networkEnabled) {
                    Logger.debug("RemoteStore", "Restarting streams for new credential.");
                    // The flag is cleared before the internal disable, and the online state is set
                    // to UNKNOWN. Backoff is suppressed on both streams so that enableNetwork
                    // reconnects immediately.
                    remote.networkEnabled = false;
                    remote.disableNetworkInternal();
                    ((app.online.OnlineStateTracker) remote.onlineStateTracker).updateState(app.sync.OnlineState.UNKNOWN);
                    ((WatchStream) remote.watchStream).inhibitBackoff();
                    ((app.remote.WriteStream) remote.writeStream).inhibitBackoff();
                    remote.enableNetwork();
                }
                return;
            }

            case 3: {
                ClientCore owner = (ClientCore) target;
                // Index configuration is applied inside a single store transaction named Configure
                // indexes.
                ArrayList indexes = (ArrayList) argument;
                SyncCore engine = owner.localStore;
                ((app.persistence.Persistence) engine.store).runTransaction("Configure indexes", new app.messaging.StoreArgTask(engine, indexes, 1));
                return;
            }

            case 4: {
                ClientCore owner = (ClientCore) target;
                // Unregisters a snapshots-in-sync listener. Removing one that was never added
                // leaves the set unchanged.
                app.sync.EventCallback listener = (app.sync.EventCallback) argument;
                ((HashSet) owner.eventManager.snapshotsInSyncListeners).remove(listener);
                return;
            }

            case 5: {
                ClientCore owner = (ClientCore) target;
                // Registers a snapshots-in-sync listener in a set, so adding the same listener
                // twice keeps one entry.
                app.sync.EventCallback listener = (app.sync.EventCallback) argument;
                ((HashSet) owner.eventManager.snapshotsInSyncListeners).add(listener);
                // The new listener is notified once right away with null arguments, without
                // waiting for the next sync event.
                listener.onEvent(null, null);
                return;
            }

            case 6: {
                // Offers an encoded chunk to the encoder queue.
                app.encoder.EncoderQueue owner = (app.encoder.EncoderQueue) target;
                app.encoder.EncodedChunk item = (app.encoder.EncodedChunk) argument;
                // Once the queue is released, incoming chunks are dropped silently.
                if (!owner.released) {
                    owner.pendingChunks.add(item);
                    // A negative trackIndex means no output track yet. The chunk stays buffered
                    // until a later drain after the track is set.
                    if (owner.trackIndex >= 0) {
                        owner.drain();
                    }
                }
                return;
            }

            case 7: {
                // Installs the completion semaphore first, then drains if a track is already
                // available, so draining can use the new lock.
                app.encoder.EncoderQueue owner = (app.encoder.EncoderQueue) target;
                owner.completionLock = (Semaphore) argument;
                if (owner.trackIndex >= 0) {
                    owner.drain();
                }
                return;
            }

            case 8:
                ((TextHelper) target).applyTypeface((Typeface) argument);
                return;

            case 9: {
                ViewGroup owner = (ViewGroup) target;
                owner.getClass();
                owner.endViewTransition(null);
                throw null;
            }

            case 10: {
                // Handles one received RTSP message, given as its list of text lines. A
                // status-line match on the first line means a response to a client request;
                // anything else is treated as a server request.
                app.rtspclient.MessageListener owner = (app.rtspclient.MessageListener) target;
                ImmutableList lines = (ImmutableList) argument;
                app.rtsp.RtspClient session = (app.rtsp.RtspClient) owner.client;
                session.getClass();
                app.transport.RtspExchange sender = session.messageSender;
                SparseArray pending = session.pendingRequests;
                Pattern pattern = RtspMessages.STATUS_LINE_PATTERN;
                if (pattern.matcher((CharSequence) lines.get(0)).matches()) {
                    // a response to one of our own requests
                    Matcher matcher = pattern.matcher((CharSequence) lines.get(0));
                    android.support.v4.media.session.Assertions.checkArgument(matcher.matches());
                    String code = matcher.group(1);
                    code.getClass();
                    int statusCode = Integer.parseInt(code);
                    // The first empty line separates headers from body. Requiring an index above 0
                    // rejects a message without a blank line (index -1) or one that starts with
                    // it.
                    int blank = lines.indexOf("");
                    android.support.v4.media.session.Assertions.checkArgument(blank > 0);
                    List headerLines = lines.subList(1, blank);
                    h0_2 builder = new h0_2(22);
                    builder.addAll(headerLines);
                    app.rtsp.RtspHeaders headers = new app.rtsp.RtspHeaders(builder);
                    String encoding = RtspMessages.LINE_SEPARATOR;
                    // Body lines are re-joined with the protocol line separator. For SDP this
                    // restores the original multi-line text.
                    String body = com.google.common.base.Joiner.on(encoding).join(lines.subList(blank + 1, lines.size()));
                    // CSeq is mandatory. A missing header throws on the null check, and a
                    // non-numeric one fails in parseInt.
                    String cseqText = headers.get("CSeq");
                    cseqText.getClass();
                    int cseq = Integer.parseInt(cseqText);
                    app.playback.SessionListener listener = session.sessionListener;
                    // Responses are paired with the request that used the same CSeq. A response
                    // whose CSeq has no pending entry is ignored.
                    RtspRequest request = (RtspRequest) pending.get(cseq);
                    if (request != null) {
                        // Removed before handling, so a duplicate response with the same CSeq
                        // finds nothing and is dropped.
                        pending.remove(cseq);
                        int method = request.method;
                        try {
                            // Only 200 falls through to the per-method handling below. Every other
                            // status finishes here, by retrying, redirecting or reporting an
                            // error.
                            switch (statusCode) {
                                case 200:
                                    break;
                                case 301:
                                case 302: {
                                    // A redirect resets the session state to 0, unless the state
                                    // is -1, which is kept.
                                    if (session.rtspState != -1) {
                                        session.rtspState = 0;
                                    }
                                    String location = headers.get("Location");
                                    if (location == null) {
                                        listener.onSessionError("Redirection without new location.", null);
                                        return;
                                    }
                                    // The new URI replaces the session URI. User info embedded in
                                    // it replaces the stored credentials only when present.
                                    Uri redirected = Uri.parse(location);
                                    session.uri = redirected;
                                    app.credentials.UserInfo userInfo = RtspMessages.parseUserInfo(redirected);
                                    if (userInfo != null) {
                                        session.userInfo = userInfo;
                                    }
                                    Uri uri = session.uri;
                                    String sessionId = session.sessionId;
                                    sender.getClass();
                                    // Restarts negotiation at the new location by sending a
                                    // method-2 request with Accept application/sdp, carrying the
                                    // current session id.
                                    sender.send(sender.buildRequest(2, sessionId, ImmutableMap.of("Accept", "application/sdp"), uri));
                                    return;
                                }
                                case 401: {
                                    // Authentication is retried at most once, and only when
                                    // credentials exist. Otherwise the 401 becomes a playback
                                    // error.
                                    if (session.userInfo != null && !session.authorizationRequested) {
                                        ImmutableList authHeaders = headers.values.get(app.rtsp.RtspHeaders.canonicalName("WWW-Authenticate"));
                                        if (authHeaders.isEmpty()) {
                                            throw app.parsing.MessageParseException.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                        }
                                        // stop at the first header of scheme 2
                                        for (int i = 0; i < authHeaders.size(); i++) {
                                            session.authInfo = RtspMessages.parseAuthenticationInfo((String) authHeaders.get(i));
                                            if (session.authInfo.scheme == 2) {
                                                break;
                                            }
                                        }
                                        // The previous request is re-sent with the new auth info.
                                        // The flag is then set, so a second 401 takes the error
                                        // path.
                                        sender.retryLastRequest();
                                        session.authorizationRequested = true;
                                        return;
                                    }
                                    app.rtsp.RtspClient.dispatchError(session, new androidx.datastore.preferences.protobuf.RtspPlaybackException(RtspMessages.methodName(method) + " " + statusCode));
                                    return;
                                }
                                case 461: {
                                    String message = RtspMessages.methodName(method) + " " + statusCode;
                                    String transportHeader = request.headers.get("Transport");
                                    transportHeader.getClass();
                                    // Picks the exception type: a method-10 request whose
                                    // Transport header lacked TCP gets UdpUnsupportedException,
                                    // and every other 461 a generic playback error.
                                    app.rtsp.RtspClient.dispatchError(session, method == 10 && !transportHeader.contains("TCP")
                                            ? new app.rtsp.UdpUnsupportedException(message)
                                            : new androidx.datastore.preferences.protobuf.RtspPlaybackException(message));
                                    return;
                                }
                                default:
                                    app.rtsp.RtspClient.dispatchError(session, new androidx.datastore.preferences.protobuf.RtspPlaybackException(RtspMessages.methodName(method) + " " + statusCode));
                                    return;
                            }
                            // Reached only on 200. Methods listed together need no follow-up and
                            // just return.
                            switch (method) {
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    return;
                                case 2:
                                    // The body is parsed as a session description and handed to
                                    // the listener together with the response headers.
                                    owner.onDescribeResponse(new app.holders.Triple(26, headers, app.rtsp.SessionDescriptionParser.parse(body)));
                                    return;
                                // Handles the reply to method 4 by reading the Public header for
                                // the methods the server offers.
                                case 4: {
                                    String publicHeader = headers.get("Public");
                                    ImmutableList supported = ImmutableList.copyOf(RtspMessages.parsePublicHeader(publicHeader));
                                    // Once a keep-alive monitor exists, this response triggers
                                    // nothing further.
                                    if (session.keepAlive != null) {
                                        return;
                                    }
                                    // An empty Public list is treated as permissive. Only a
                                    // non-empty list that omits method 2 ends the session with an
                                    // error.
                                    if (!supported.isEmpty() && !supported.contains(2)) {
                                        listener.onSessionError("DESCRIBE not supported.", null);
                                        return;
                                    }
                                    Uri uri = session.uri;
                                    String sessionId = session.sessionId;
                                    sender.getClass();
                                    sender.send(sender.buildRequest(2, sessionId, ImmutableMap.of("Accept", "application/sdp"), uri));
                                    return;
                                }
                                case 5:
                                    owner.onPauseResponse();
                                    return;
                                case 6: {
                                    // A missing Range header falls back to the default timing
                                    // instead of failing.
                                    String rangeHeader = headers.get("Range");
                                    app.rtsp.SessionTiming range = rangeHeader == null ? app.rtsp.SessionTiming.DEFAULT : app.rtsp.SessionTiming.parse(rangeHeader);
                                    ImmutableList trackTimings;
                                    // Malformed RTP-Info does not fail playback. It degrades to an
                                    // empty per-track timing list, as a missing header does.
                                    try {
                                        String rtpInfo = headers.get("RTP-Info");
                                        if (rtpInfo == null) {
                                            trackTimings = ImmutableList.of();
                                        } else {
                                            trackTimings = app.rtsp.TrackTimingParser.parse(session.uri, rtpInfo);
                                        }
                                    } catch (app.parsing.MessageParseException e) {
                                        trackTimings = ImmutableList.of();
                                    }
                                    ImmutableList timings = ImmutableList.copyOf(trackTimings);
                                    int state = session.rtspState;
                                    // This response is accepted only in state 1 or 2. Either moves
                                    // the session to state 2.
                                    android.support.v4.media.session.Assertions.checkState(state == 1 || state == 2);
                                    session.rtspState = 2;
                                    if (session.keepAlive == null) {
                                        // The keep-alive fires at half the session timeout. For
                                        // example, a 60000 ms timeout gives a ping every 30000 ms.
                                        long interval = session.sessionTimeoutMs / 2L;
                                        app.rtsp.KeepAliveMonitor monitor = new app.rtsp.KeepAliveMonitor(session, interval);
                                        session.keepAlive = monitor;
                                        // The started flag guards against posting the same monitor
                                        // twice.
                                        if (!monitor.started) {
                                            monitor.started = true;
                                            monitor.handler.postDelayed(monitor, interval);
                                        }
                                    }
                                    // no pending seek position
                                    session.pendingSeekPositionUs = -9223372036854775807L;
                                    // The range start is converted from microseconds to
                                    // milliseconds before the playback listener is told that
                                    // playback started.
                                    session.playbackListener.onPlaybackStarted(MediaUtil.usToMs(range.startTimeUs), timings);
                                    return;
                                }
                                case 10: {
                                    String sessionHeader = headers.get("Session");
                                    String transportHeader = headers.get("Transport");
                                    // Session and Transport are both required. Missing either
                                    // throws a parse error, which the catch below turns into a
                                    // playback error.
                                    if (sessionHeader == null || transportHeader == null) {
                                        throw app.parsing.MessageParseException.malformed("Missing mandatory session or transport header", null);
                                    }
                                    com.google.firebase.storage.RtspSessionHeader sessionInfo = RtspMessages.parseSessionHeader(sessionHeader);
                                    // Any state other than -1 moves to 1. The server's session id
                                    // and timeout are stored before setup continues.
                                    android.support.v4.media.session.Assertions.checkState(session.rtspState != -1);
                                    session.rtspState = 1;
                                    session.sessionId = sessionInfo.sessionId;
                                    session.sessionTimeoutMs = sessionInfo.timeoutMs;
                                    session.continueSetup();
                                    return;
                                }
                                default:
                                    // A method code not listed here throws IllegalStateException.
                                    // The catch below does not cover it, so it propagates out of
                                    // run.
                                    throw new IllegalStateException();
                            }
                        } catch (app.parsing.MessageParseException | IllegalArgumentException e) {
                            app.rtsp.RtspClient.dispatchError(session, new androidx.datastore.preferences.protobuf.RtspPlaybackException(e));
                        }
                    }
                } else {
                    // a request from the server, which is answered with 405 Method Not Allowed
                    Matcher matcher = RtspMessages.REQUEST_LINE_PATTERN.matcher((CharSequence) lines.get(0));
                    // A server request must match the request-line pattern. A failed match throws
                    // here, outside the response-handling catch.
                    android.support.v4.media.session.Assertions.checkArgument(matcher.matches());
                    String method = matcher.group(1);
                    method.getClass();
                    RtspMessages.parseMethod(method);
                    String uriText = matcher.group(2);
                    uriText.getClass();
                    Uri.parse(uriText);
                    int blank = lines.indexOf("");
                    android.support.v4.media.session.Assertions.checkArgument(blank > 0);
                    List headerLines = lines.subList(1, blank);
                    h0_2 builder = new h0_2(22);
                    builder.addAll(headerLines);
                    app.rtsp.RtspHeaders headers = new app.rtsp.RtspHeaders(builder);
                    String encoding = RtspMessages.LINE_SEPARATOR;
                    com.google.common.base.Joiner.on(encoding).join(lines.subList(blank + 1, lines.size()));
                    String cseqStr = headers.get("CSeq");
                    cseqStr.getClass();
                    // The request's CSeq is echoed in the reply headers, together with the
                    // client's user agent and session id.
                    int cseq = Integer.parseInt(cseqStr);
                    app.rtsp.RtspClient client = (app.rtsp.RtspClient) sender.content;
                    h0_2 responseHeaders = new h0_2(client.userAgent, client.sessionId, cseq);
                    // The reply is always built with status 405 and an empty body.
                    app.transport.RtspExchange errorResponse = new app.transport.RtspExchange(405, new app.rtsp.RtspHeaders(responseHeaders), "");
                    app.rtsp.RtspHeaders requestHeaders = (app.rtsp.RtspHeaders) errorResponse.headerData;
                    int status = errorResponse.number;
                    // A reply without CSeq is rejected, because the server could not match it to
                    // its request.
                    android.support.v4.media.session.Assertions.checkArgument(requestHeaders.get("CSeq") != null);
                    ImmutableList.Builder output = ImmutableList.builderWithExpectedSize(4);
                    ImmutableList finalResponse;
                    String statusMsg;
                    // Maps the numeric status to its reason phrase. In this branch the status is
                    // 405, which gives Method Not Allowed.
                    switch (status) {
                        case 200:
                            statusMsg = "OK";
                            break;
                        case 301:
                            statusMsg = "Move Permanently";
                            break;
                        case 302:
                            statusMsg = "Move Temporarily";
                            break;
                        case 400:
                            statusMsg = "Bad Request";
                            break;
                        case 401:
                            statusMsg = "Unauthorized";
                            break;
                        case 404:
                            statusMsg = "Not Found";
                            break;
                        case 405:
                            statusMsg = "Method Not Allowed";
                            break;
                        case 454:
                            statusMsg = "Session Not Found";
                            break;
                        case 455:
                            statusMsg = "Method Not Valid In This State";
                            break;
                        case 456:
                            statusMsg = "Header Field Not Valid";
                            break;
                        case 457:
                            statusMsg = "Invalid Range";
                            break;
                        case 461:
                            statusMsg = "Unsupported Transport";
                            break;
                        case 500:
                            statusMsg = "Internal Server Error";
                            break;
                        case 505:
                            statusMsg = "RTSP Version Not Supported";
                            break;
                        default:
                            statusMsg = null;
                            break;
                    }
                    if (statusMsg == null) {
                        app.reply.ReplyHandler.failUnexpected();
                        finalResponse = null;
                    } else {
                        // Writes the status line, one Name: value line per header value, a blank
                        // line, then the body. For CSeq 7 that is RTSP/1.0 405 Method Not Allowed,
                        // CSeq: 7, an empty line and the empty body.
                        output.add("RTSP/1.0 " + status + " " + statusMsg);
                        com.google.common.collect.ImmutableListMultimap headerValues = requestHeaders.values;
                        Iterator iterator = headerValues.keySet().iterator();
                        while (iterator.hasNext()) {
                            String name = (String) iterator.next();
                            ImmutableList values = headerValues.get(name);
                            for (int i = 0; i < values.size(); i++) {
                                output.add(String.format(Locale.US, "%s: %s", name, values.get(i)));
                            }
                        }
                        output.add("");
                        output.add((String) errorResponse.content);
                        finalResponse = output.build();
                    }
                    client.messageChannel.send(finalResponse);
                    // The sender's counter is raised to at least one past the server's CSeq. With
                    // a counter of 3 and a server CSeq of 7 it becomes 8, while a larger existing
                    // value is kept.
                    int previous = sender.number;
                    cseq++;
                    sender.number = Math.max(previous, cseq);
                }
                return;
            }

            case 11: {
                // Evicts cached use-case entries that share an id with any of the given keys.
                CameraCoordinator owner = (CameraCoordinator) target;
                Set removals = (Set) argument;
                app.usecases.UseCaseCache cache = owner.useCaseCache;
                // Must run on the main thread. The cache lock is also held for the whole pass.
                app.threads.Threads.checkMainThread();
                synchronized (cache.lock) {
                    for (app.camera.CacheKey item : (Set<app.camera.CacheKey>) removals) {
                        Iterable keys = ((HashMap) cache.entries).keySet();
                        // Matching keys are collected first and removed afterwards. Removing from
                        // the HashMap while iterating its key set would throw
                        // ConcurrentModificationException.
                        ArrayList matches = new ArrayList();
                        for (Object key : keys) {
                            // Keys are compared by id only, so every cached entry with that id is
                            // evicted, whatever its other fields.
                            if (((app.camera.CacheKey) key).id.equals(item.id)) {
                                matches.add(key);
                            }
                        }
                        int size = matches.size();
                        int index = 0;
                        while (index < size) {
                            Object obj = matches.get(index);
                            app.camera.CacheKey stale = (app.camera.CacheKey) obj;
                            ((HashMap) cache.entries).remove(stale);
                            index++;
                        }
                    }
                }
                return;
            }

            case 12: {
                CameraUnit owner = (CameraUnit) target;
                Observer observer = (Observer) argument;
                // Detaches the observer from the camera's state data.
                owner.getInfo().getStateData().removeObserver(observer);
                return;
            }

            case 13: {
                CameraHandle owner = (CameraNode) target;
                StateObserver observer = (StateObserver) argument;
                // Attaches the observer to the camera node's state holder.
                owner.getStateHolder().attach(observer);
                return;
            }

            case 14: {
                CameraRegistry owner = (CameraRegistry) target;
                CameraUnit listener = (CameraUnit) argument;
                // Removal and the empty check happen under one lock, so a concurrent registration
                // cannot slip in between them.
                synchronized (owner.lock) {
                    owner.cameras.remove(listener);
                    // When the last camera leaves, the pending release completes with null, and
                    // both the completer and the future are cleared. A null completer at that
                    // point throws on the null check.
                    if (owner.cameras.isEmpty()) {
                        owner.releaseCompleter.getClass();
                        owner.releaseCompleter.set(null);
                        owner.releaseCompleter = null;
                        owner.releaseFuture = null;
                    }
                }
                return;
            }

            case 15: {
                // Waits for a surface to terminate, then updates the global surface counters.
                SurfaceHandle owner = (SurfaceHandle) target;
                String stack = (String) argument;
                try {
                    // Blocks until termination. On success the used count is decremented and
                    // logged next to the total.
                    owner.terminationFuture.get();
                    owner.logCounts(SurfaceHandle.USED_COUNT.decrementAndGet(), SurfaceHandle.TOTAL_COUNT.get(), "Surface terminated");
                } catch (Exception e) {
                    app.camera.CameraLog.warn("DeferrableSurface", "Unexpected surface termination for " + owner + "\nStack Trace:\n" + stack);
                    synchronized (owner.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", new Object[] { owner, owner.closed, owner.useCount }), e);
                    }
                }
                return;
            }

            case 16:
                ((EventRouter) target).dispatch(((app.signals.Signal) argument).value);
                return;

            case 17:
                ((EventRouter) target).dispatch(((app.updates.Update) argument).value);
                return;

            case 18:
                ((app.messaging.StoreDelegate) ((SyncCore) target).current).apply((app.model.StoreUpdate) argument);
                return;

            case 19:
                ((MutationQueue) ((SyncCore) target).mutationQueue).setLastStreamToken((ByteString) argument);
                return;

            case 20: {
                // Runs one audio recording session: setup, a read and encode loop, and teardown.
                // The latch tells the starting thread that setup finished.
                app.recorder.RecordingTask owner = (app.recorder.RecordingTask) target;
                CountDownLatch latch = (CountDownLatch) argument;
                app.audio.AudioReader recorder = null;
                app.encoder.Encoder sink = null;
                try {
                    try {
                        // The factory returns the encoder together with the MediaFormat that the
                        // reader is configured with.
                        tuples.StatusEntry result = owner.encoderFactory().create(owner.config, owner);
                        sink = (app.encoder.Encoder) result.first;
                        MediaFormat format = (MediaFormat) result.second;
                        recorder = new app.audio.AudioReader(owner.config, format);
                        recorder.audioRecord.startRecording();
                    } catch (Throwable e) {
                        // a failed setup releases whatever was created, in the finally below
                        throw e;
                    }
                    // Recording starts before the encoder does. The reader is published and
                    // onStarted runs before the latch is released to the waiting starter.
                    sink.start();
                    owner.activeReader = recorder;
                    owner.onStarted();
                    latch.countDown();
                    while (owner.isRecording()) {
                        // While paused, a PAUSE state is emitted and the thread blocks on
                        // resumeLock until another thread releases it.
                        if (owner.activeReader != null && owner.paused.get()) {
                            owner.listener.stateSink.emit(app.audio.RecordState.PAUSE);
                            owner.resumeLock.acquire();
                        } else {
                            byte[] data = recorder.read();
                            // Empty reads are skipped, so the encoder only receives non-empty
                            // buffers.
                            if (data.length != 0) {
                                sink.encode(data);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from setup or the loop go to the listener. Errors are not caught
                    // here, although the finally block still runs.
                    owner.listener.onError(e);
                } finally {
                    // Counting down again here releases the starter even when setup failed before
                    // the first countDown. A second countDown on a latch already at zero has no
                    // effect.
                    latch.countDown();
                    // The reader is unpublished before release, and release receives whatever was
                    // created, possibly null.
                    owner.activeReader = null;
                    owner.release(recorder, sink);
                }
                return;
            }

            case 21:
                ((app.speech.SupportCheckHost) target).result.success(argument);
                return;

            case 22: {
                app.speech.SpeechRecognizerHost host = (app.speech.SpeechRecognizerHost) target;
                JSONObject error = (JSONObject) argument;
                MethodChannel notifications = host.channel;
                // The error is sent as its JSON string through notifyError only while a channel is
                // attached. Otherwise it is dropped.
                if (notifications != null) {
                    notifications.invokeMethod("notifyError", error.toString(), null);
                }
                return;
            }

            case 23: {
                com.dexterous.flutterlocalnotifications.a_2 owner = (com.dexterous.flutterlocalnotifications.a_2) target;
                byte[] bytes = (byte[]) argument;
                app.plugin.EventSink sink = (app.plugin.EventSink) owner.c;
                // Bytes are forwarded only when an event sink is present.
                if (sink != null) {
                    sink.success(bytes);
                }
                return;
            }

            case 24: {
                app.stream.StreamHandler owner = (app.stream.StreamHandler) target;
                app.audio.RecordState state = (app.audio.RecordState) argument;
                app.plugin.EventSink sink = (app.plugin.EventSink) owner.eventSink;
                if (sink != null) {
                    // Sends the state's value, not the enum itself, to the event sink.
                    sink.success(state.value());
                }
                return;
            }

            case 25: {
                app.stream.StreamHandler owner = (app.stream.StreamHandler) target;
                Exception error = (Exception) argument;
                app.plugin.EventSink sink = (app.plugin.EventSink) owner.eventSink;
                if (sink != null) {
                    // Reports the exception on the stream with code -1 and the exception's
                    // message.
                    sink.error("-1", error.getMessage(), error);
                }
                return;
            }

            case 26: {
                // Relays a JavaScript message to the Dart side for this channel instance.
                JavaScriptChannel owner = (JavaScriptChannel) target;
                String message = (String) argument;
                JavaScriptChannelApi host = owner.api;
                CallbackHolder callbackHolder = new CallbackHolder(5);
                // A null message throws here, before any lookup.
                message.getClass();
                app.instances.PigeonRegistrar manager = host.registrar;
                manager.getClass();
                // The call goes out only while the channel object is still registered in the
                // instance manager.
                if (!((app.bridge.InstanceManager) manager.instanceManager).containsInstance(owner)) {
                    // the error is created but not reported
                    new app.bridge.BridgeError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    app.plugin.BinaryMessenger binaryMessenger = (app.plugin.BinaryMessenger) manager.binaryMessenger;
                    MessageCodec codec = manager.codec();
                    app.remote.BasicChannel channel = new app.remote.BasicChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null);
                    // Sends the instance and the message as a two-element list on the postMessage
                    // channel. The reply goes to a ReplyHandler of kind 26.
                    channel.send(Arrays.asList(owner, message), new app.reply.ReplyHandler(callbackHolder, 26));
                    return;
                }
            }

            case 27:
                ((MethodResult) target).success((String) argument);
                return;

            case 28:
                ((MethodResult) target).success(argument);
                return;

            default: {
                // Fallback for every kind without its own case.
                LatchedTask task = (LatchedTask) target;
                CountDownLatch latch = (CountDownLatch) argument;
                // The latch is counted down in finally, so a waiting thread wakes even when the
                // task throws.
                try {
                    task.run();
                } finally {
                    latch.countDown();
                }
                return;
            }
        }
    }
}
