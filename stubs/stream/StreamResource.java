// Stand-in for a closeable stream resource.
package stream;

import java.io.Closeable;

public interface StreamResource extends Closeable {
}
