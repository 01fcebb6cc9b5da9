// Stand-in for androidx concurrent-futures CallbackToFutureAdapter.Completer.
package g1;

public class i_2 {
    final d0.i_2 future;

    public i_2(d0.i_2 future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable error) {
        return future.setException(error);
    }

    public boolean setCancelled() {
        return future.cancel(true);
    }
}
