// Stand-in for FlutterFire FlutterFirebaseFirestorePlugin: host-API handlers on their channels, instances, event channels.
package io.flutter.plugins.firebase.firestore;

import app.auth.User;
import app.dispatch.RemoteConnection;
import app.plugin.BinaryMessenger;
import app.sync.ClientCore;
import app.plugin.EventChannel;

import channel.MessageHandler;

import com.google.firebase.firestore.Backend;
import com.google.firebase.firestore.FirebaseFirestore;

import dispatch.ReplyCallback;

import firebase.FirebaseAppHandle;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import plugin.dispatch.DispatchRunnable;
import remote.DatastoreClient;

public final class FlutterFirebaseFirestorePlugin {
    public static final String API = "dev.flutter.pigeon.cloud_firestore_platform_interface.FirebaseFirestoreHostApi.";
    static final String[] HANDLER_METHODS = {"loadBundle", "querySnapshot", "documentReferenceSnapshot", "transactionCreate", "snapshotsInSyncSetup", "transactionStoreResult", "transactionGet"};
    static final String[] CALLBACK_METHODS = {"enableNetwork", "terminate", "waitForPendingWrites", "setIndexConfiguration", "setLoggingEnabled", "documentReferenceSet",
        "documentReferenceUpdate", "documentReferenceGet", "documentReferenceDelete", "queryGet", "aggregateQuery"};
    public static final HashMap<String, FirebaseFirestore> firestoreInstanceCache = new HashMap<>();
    static final HashMap<String, Backend> servers = new HashMap<>();
    public final HashMap<String, Object> X = new HashMap<>();
    public final HashMap<String, Object> transactions = new HashMap<>();
    private final BinaryMessenger messenger;

    public FlutterFirebaseFirestorePlugin(BinaryMessenger messenger) {
        this.messenger = messenger;
        // Only the listed methods get handlers; the real host API also answers clearPersistence,
        // disableNetwork and writeBatchCommit.
        for (int i = 0; i < HANDLER_METHODS.length; i++) messenger.setMessageHandler(API + HANDLER_METHODS[i], new FirestoreHostApiHandler(this, i));
        for (int i = 0; i < CALLBACK_METHODS.length; i++) messenger.setMessageHandler(API + CALLBACK_METHODS[i], new FirestoreCallbacks(this, i));
        messenger.setMessageHandler(API + "namedQueryGet", (MessageHandler) (message, reply) -> {
            ArrayList args = (ArrayList) message;
            FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchRunnable(args.get(0), (String) args.get(1), new ReplyCallback(new ArrayList(), reply, 0), args.get(2), 3));
        });
    }

    /**
     * Each instance is wired to an in-process Backend shared per project and database, not to
     * Cloud Firestore as FirebaseFirestore.getInstance would give.
     */
    public static synchronized FirebaseFirestore getFirestoreFromPigeon(s_2 app) {
        String key = app.appName + "|" + app.databaseURL;
        FirebaseFirestore fs = firestoreInstanceCache.get(key);
        if (fs != null) return fs;
        FirebaseAppHandle fa = FirebaseAppHandle.getInstance(app.appName);
        String database = app.databaseURL == null ? "(default)" : app.databaseURL;
        Backend server = servers.computeIfAbsent(fa.options.projectId + "|" + database, k -> new Backend(fa.options.projectId, database));
        fs = new FirebaseFirestore(fa.context, fa.options.projectId, database, app.appName, server);
        fs.client = new ClientCore(new User(null));
        server.synced.add(fs.client.eventManager::raiseSnapshotsInSyncEvent);
        remote(fs).datastore = new DatastoreClient(server);
        remote(fs).networkEnabled = true;
        firestoreInstanceCache.put(key, fs);
        return fs;
    }

    public static RemoteConnection remote(FirebaseFirestore fs) { return (RemoteConnection) fs.client.syncEngine.remoteStore; }

    public String d(String prefix, Object handler) { return e(prefix, UUID.randomUUID().toString().toLowerCase(Locale.US), handler); }

    public String e(String prefix, String id, Object handler) {
        new EventChannel(messenger, prefix + "/" + id).setStreamHandler((wd.StreamHandler) handler);
        return id;
    }
}
