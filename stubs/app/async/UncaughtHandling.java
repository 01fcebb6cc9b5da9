// Stand-in for kotlinx.coroutines handleCoroutineException: forwards to the served one.
package app.async;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public final class UncaughtHandling {
    public static void handle(CoroutineContext context, Throwable e) { CoroutineExceptionHandlerKt.handleCoroutineException(context, e); }
}
