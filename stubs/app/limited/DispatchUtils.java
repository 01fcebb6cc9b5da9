// Stand-in for kotlinx.coroutines safeDispatch (internal there): dispatch, wrapping a failure.
package app.limited;

import app.async.DispatcherFailure;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchUtils {
    public static void dispatchSafely(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable block) {
        try {
            dispatcher.dispatch(context, block);
        } catch (Throwable e) {
            throw new DispatcherFailure(e, dispatcher, context);
        }
    }
}
