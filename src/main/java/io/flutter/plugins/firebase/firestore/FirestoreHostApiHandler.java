/*
 * Answers Firestore host API calls arriving over the platform channel, one call kind per instance,
 * chosen by an int and served through the plugin object passed in. Calls that start listeners,
 * bundle loads or transactions reply synchronously: they build a request from positional
 * arguments, hand it to the plugin and reply with a one-element list holding a channel name, a
 * transaction id or null. Transactions share state through the plugin's X map, keyed by a
 * lowercase UUID: one call stores a request, and a later call looks it up, fills in the outcome
 * and releases its semaphore. The default call is queued on the cached thread pool instead of
 * replying here.
 */
package io.flutter.plugins.firebase.firestore;

import callbacks.TransactionContinuation;

import channel.BinaryReply;
import channel.MessageHandler;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;

import dispatch.ReplyHandler;

import errors.ErrorWrapper;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import streams.LoadBundleRequest;
import streams.SnapshotsRequest;
import streams.TransactionRequest;

import util.ResourceUtils;

// One instance per host API call; the index picks which call this instance serves.
public final class FirestoreHostApiHandler implements MessageHandler {
    /**
     * Selector for the call this instance serves; 0 to 5 have their own cases and every other
     * value takes the default branch.
     */
    public final int a;
    /**
     * Plugin through which channel names are obtained and transaction requests are stored and
     * looked up by id.
     */
    public final FlutterFirebaseFirestorePlugin b;

    public FirestoreHostApiHandler(FlutterFirebaseFirestorePlugin plugin, int kind) {
        this.a = kind;
        this.b = plugin;
    }

    /**
     * Every case except default calls binaryReply before returning, so the reply list is complete
     * when this method returns; a wrong argument count or type throws on the calling thread
     * instead.
     */
    @Override  // channel.MessageHandler
    public final void handle(Object obj, final BinaryReply binaryReply) {
        switch (this.a) {
            case 0: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                byte[] bundle = (byte[])args.get(1);
                FirebaseFirestore firestore = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(((s_2)args.get(0)));
                LoadBundleRequest request = new LoadBundleRequest(firestore, bundle);
                // The string returned for the request is what the caller receives as the only
                // element of the reply list.
                String channelName = this.b.d("plugins.flutter.io/firebase_firestore/loadBundle", request);
                result.add(0, channelName);
                binaryReply.reply(result);
                return;
            }
            case 1: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                String path = (String)args.get(1);
                Boolean queryFlag = (Boolean)args.get(2);
                PigeonQueryParameters parameters = (PigeonQueryParameters)args.get(3);
                PigeonGetOptions options = (PigeonGetOptions)args.get(4);
                Boolean includeMetadataChanges = (Boolean)args.get(5);
                // The integer is an ordinal into ListenSource.values(). A value outside that range throws
                // ArrayIndexOutOfBoundsException before any listener is set up.
                ListenSource source = ListenSource.values()[((Integer)args.get(6)).intValue()];
                FirebaseFirestore firestore = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app);
                Query query = ResourceUtils.buildQuery(firestore, path, queryFlag, parameters);
                // A null query is reported to the caller as an "invalid_query" error reply, and no
                // request or channel is created.
                if(query == null) {
                    binaryReply.reply(ErrorWrapper.wrap(new FlutterError("invalid_query", "An error occurred while parsing query arguments, see native logs for more information. Please report this issue.", null)));
                    return;
                }
                com.google.firebase.firestore.ServerTimestampBehavior serverTimestampBehavior = ResourceUtils.buildSnapshotOptions(options.b);
                com.google.firebase.firestore.ListenSource listenSource = ResourceUtils.buildSource(source);
                SnapshotsRequest request = new SnapshotsRequest(1);
                request.target = query;
                // Unboxing the flag means a null includeMetadataChanges throws
                // NullPointerException here; true maps to INCLUDE and false to EXCLUDE.
                request.metadataChanges = includeMetadataChanges.booleanValue() ? MetadataChanges.INCLUDE : MetadataChanges.EXCLUDE;
                request.serverTimestampBehavior = serverTimestampBehavior;
                request.source = listenSource;
                String channelName = this.b.d("plugins.flutter.io/firebase_firestore/query", request);
                result.add(0, channelName);
                binaryReply.reply(result);
                return;
            }
            // Same as the query listener, except the target is a document reference and the server
            // timestamp behavior comes from the document argument rather than from get options.
            case 2: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                o_2 document = (o_2)args.get(1);
                Boolean includeMetadataChanges = (Boolean)args.get(2);
                ListenSource source = ListenSource.values()[((Integer)args.get(3)).intValue()];
                FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app);
                com.google.firebase.firestore.DocumentReference reference = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app).d(document.a);
                com.google.firebase.firestore.ServerTimestampBehavior serverTimestampBehavior = ResourceUtils.buildSnapshotOptions(document.serverTimestampBehavior);
                com.google.firebase.firestore.ListenSource listenSource = ResourceUtils.buildSource(source);
                SnapshotsRequest request = new SnapshotsRequest(0);
                request.target = reference;
                request.metadataChanges = includeMetadataChanges.booleanValue() ? MetadataChanges.INCLUDE : MetadataChanges.EXCLUDE;
                request.serverTimestampBehavior = serverTimestampBehavior;
                request.source = listenSource;
                String channelName = this.b.d("plugins.flutter.io/firebase_firestore/document", request);
                result.add(0, channelName);
                binaryReply.reply(result);
                return;
            }
            case 3: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                Number firstNumber = (Number)args.get(1);
                Number secondNumber = (Number)args.get(2);
                // Null numbers stay null; other numbers become Long through longValue, which
                // truncates, so 2.9 becomes 2.
                Long first = firstNumber == null ? null : ((long)firstNumber.longValue());
                Long second = secondNumber == null ? null : ((long)secondNumber.longValue());
                FirebaseFirestore firestore = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app);
                // Lowercasing with Locale.US keeps the id the same whatever the device's default
                // locale is.
                String transactionId = UUID.randomUUID().toString().toLowerCase(Locale.US);
                TransactionContinuation continuation = new TransactionContinuation(12, this.b, transactionId);
                TransactionRequest request = new TransactionRequest(continuation, firestore, first, second);
                this.b.e("plugins.flutter.io/firebase_firestore/transaction", transactionId, request);
                // The request is stored under the id before the id is sent back, so the completing
                // call for this id can always find it.
                this.b.X.put(transactionId, request);
                result.add(0, transactionId);
                binaryReply.reply(result);
                return;
            }
            case 4: {
                ArrayList result = new ArrayList();
                FirebaseFirestore firestore = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(((s_2)((ArrayList)obj).get(0)));
                com.dexterous.flutterlocalnotifications.a_2 handler = new com.dexterous.flutterlocalnotifications.a_2(1);
                handler.c = firestore;
                String channelName = this.b.d("plugins.flutter.io/firebase_firestore/snapshotsInSync", handler);
                result.add(0, channelName);
                binaryReply.reply(result);
                return;
            }
            case 5: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                String transactionId = (String)args.get(0);
                // Ordinal into PigeonTransactionResult.values(); an out-of-range value throws
                // before the stored request is touched.
                PigeonTransactionResult resultType = PigeonTransactionResult.values()[((Integer)args.get(1)).intValue()];
                List operations = (List)args.get(2);
                TransactionRequest request = (TransactionRequest)this.b.X.get(transactionId);
                // An id with no stored request throws NullPointerException, so nothing is released
                // and no reply is sent.
                Objects.requireNonNull(request);
                request.resultType = resultType;
                request.operations = operations;
                // Both fields are set before release; a Semaphore release happens-before a later
                // successful acquire, so a thread that acquires it sees the new result type and
                // operations.
                request.semaphore.release();
                result.add(0, null);
                binaryReply.reply(result);
                return;
            }
            // The only case that does not reply here: it reads two strings and queues a runnable
            // on the cached thread pool with a reply handler wrapping the result list.
            default: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                String firstArg = (String)args.get(1);
                String secondArg = (String)args.get(2);
                ReplyHandler handler = new ReplyHandler(result, binaryReply, 20);
                FlutterFirebasePlugin.cachedThreadPool.execute(new com.cloudwebrtc.webrtc.e_2(this.b, app, secondArg, firstArg, handler, 1));
                return;
            }
        }
    }
}
