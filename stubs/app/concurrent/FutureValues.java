// Stand-in for Guava Uninterruptibles.getUninterruptibly (served): forwards to it.
package app.concurrent;

import com.google.common.util.concurrent.Uninterruptibles;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureValues {
    public static Object getValue(Future<?> future) throws ExecutionException { return Uninterruptibles.getUninterruptibly(future); }
}
