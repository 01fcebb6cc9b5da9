// Stand-in for kotlinx.coroutines DispatchException (internal there): a dispatcher failed to dispatch.
package app.async;

public class DispatcherFailure extends RuntimeException {
    public DispatcherFailure(Throwable cause, Object dispatcher, Object context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
    }
}
