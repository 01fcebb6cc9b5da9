// Stand-in for Guava ListenableFuture under its shrunk name (served Guava behind it).
package a9;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public interface b_2 extends ListenableFuture<Object> {
    default void a(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
