// Stand-in for FlutterFire Firestore's exception converter: Firestore failures become firebase_firestore errors.
package errors;

import com.google.firebase.firestore.FirebaseFirestoreException;

import io.flutter.plugins.firebase.firestore.FlutterError;

import java.util.HashMap;

import plugin.dispatch.QueryResultCallback;

public final class ErrorHandler {
    public static void handleException(QueryResultCallback callback, Exception e) {
        Throwable t = e;
        while (t != null && !(t instanceof FirebaseFirestoreException)) t = t.getCause();
        if (t == null) {
            callback.error(e);
            return;
        }
        HashMap<String, Object> details = new HashMap<>();
        details.put("code", ((FirebaseFirestoreException) t).getCode().name().toLowerCase().replace('_', '-'));
        details.put("message", t.getMessage());
        callback.error(new FlutterError("firebase_firestore", t.getMessage(), details));
    }
}
