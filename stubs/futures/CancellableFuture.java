// Stand-in for a cancellable future (on Guava AbstractFuture).
package futures;

import com.google.common.util.concurrent.AbstractFuture;

public class CancellableFuture extends AbstractFuture<Object> {
}
