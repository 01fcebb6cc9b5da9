// Stand-in for a stream event handler.
package stream;

import event.StreamEvent;

public interface StreamHandler {
    void handleEvent(StreamEvent event);
}
