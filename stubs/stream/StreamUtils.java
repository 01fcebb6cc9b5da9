// Stand-in for stream helpers: quiet release of a resource.
package stream;

import java.io.IOException;

public final class StreamUtils {
    public static void release(StreamResource resource) {
        try {
            if (resource != null) resource.close();
        } catch (IOException ignored) {
        }
    }
}
