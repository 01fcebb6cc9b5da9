// Stand-in for a gRPC client stream and its listener.
package transport;

public class StreamHandle {
    public interface Listener {
        void onReady();
    }

    public Listener listener;
}
