// Stand-in for AndroidX CallbackToFutureAdapter's future: completed through its completer.
package app.task;

import com.google.common.util.concurrent.AbstractFuture;

public abstract class CompleterFuture extends AbstractFuture<Object> {
    public class Completer {
        public void deliver(Object value) { set(value); }

        public void fail(Throwable t) { setException(t); }
    }

    public Completer completer = new Completer();
}
