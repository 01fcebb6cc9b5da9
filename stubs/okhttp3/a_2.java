// Stand-in for an R8-merged helper class: throw helpers, a reporter, and the ring buffer's remove callback.
package okhttp3;

import android.util.Log;

public class a_2 {
    public static void k(String message, Throwable cause) { throw new RuntimeException(message, cause); }

    public static void o(String message) { throw new AssertionError(message); }

    public static void p(Object value, String prefix) { Log.e("a_2", prefix + value); }
}
