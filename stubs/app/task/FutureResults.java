// Stand-in for Guava Futures.getDone / Uninterruptibles.getUninterruptibly (served): forwards to them.
package app.task;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.Uninterruptibles;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureResults {
    public static Object get(Future<?> future) throws ExecutionException { return Futures.getDone(future); }

    public static Object getBlocking(Future<?> future) throws ExecutionException { return Uninterruptibles.getUninterruptibly(future); }
}
