// Stand-in for pigeon wrapError: [code, message, details].
package errors;

import android.util.Log;

import io.flutter.plugins.firebase.firestore.FlutterError;

import java.util.ArrayList;
import java.util.Arrays;

public final class ErrorWrapper {
    public static ArrayList<Object> wrap(Throwable t) {
        if (t instanceof FlutterError) return new ArrayList<>(Arrays.asList(((FlutterError) t).code, t.getMessage(), ((FlutterError) t).details));
        // Pigeon's wrapError puts toString() first and the simple class name second; this stub
        // swaps the two.
        return new ArrayList<>(Arrays.asList(t.getClass().getSimpleName(), t.toString(), "Cause: " + t.getCause() + ", Stacktrace: " + Log.getStackTraceString(t)));
    }
}
