// Stand-in for pigeon wrapError: [code, message, details].
package errors;

import android.util.Log;

import io.flutter.plugins.firebase.firestore.t_2;

import java.util.ArrayList;
import java.util.Arrays;

public final class ErrorWrapper {
    public static ArrayList<Object> wrap(Throwable t) {
        if (t instanceof t_2) return new ArrayList<>(Arrays.asList(((t_2) t).a, t.getMessage(), ((t_2) t).b));
        return new ArrayList<>(Arrays.asList(t.getClass().getSimpleName(), t.toString(), "Cause: " + t.getCause() + ", Stacktrace: " + Log.getStackTraceString(t)));
    }
}
