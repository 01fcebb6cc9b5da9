// Stand-in for FlutterFire Firestore host-API bodies: logging, enable network, wait for writes, terminate.
package runnables;

import app.logging.Logger;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import errors.ErrorHandler;

import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.s_2;

import plugin.dispatch.QueryResultCallback;

public final class TaskRunnable implements Runnable {
    private final int kind;
    private final Object arg;
    private final QueryResultCallback result;

    public TaskRunnable(int kind, Object arg, Object result) {
        this.kind = kind;
        this.arg = arg;
        this.result = (QueryResultCallback) result;
    }

    @Override
    public void run() {
        try {
            if (kind == 17) Logger.debugEnabled = (Boolean) arg;
            else {
                FirebaseFirestore fs = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon((s_2) arg);
                // Other kinds only drop the instance from the cache; FlutterFire's terminate first
                // awaits FirebaseFirestore.terminate.
                if (kind == 19) FlutterFirebaseFirestorePlugin.remote(fs).networkEnabled = true;
                else if (kind == 20) Tasks.await(fs.client.waitForPendingWrites());
                else synchronized (FlutterFirebaseFirestorePlugin.class) { FlutterFirebaseFirestorePlugin.firestoreInstanceCache.values().remove(fs); }
            }
            result.success(null);
        } catch (Exception e) {
            ErrorHandler.handleException(result, e);
        }
    }
}
