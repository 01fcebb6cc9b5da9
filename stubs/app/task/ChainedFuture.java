// Stand-in for CameraX ChainFuture: completes with its input future's outcome.
package app.task;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public class ChainedFuture extends CompleterFuture {
    public ListenableFuture<?> inputFuture;

    public ChainedFuture(ListenableFuture<?> input) {
        inputFuture = input;
        input.addListener(new TaskRunner(29, input, this), MoreExecutors.directExecutor());
    }
}
