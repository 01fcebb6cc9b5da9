// Stand-in for a Realtime Database on-disconnect request and its result listener.
package realtime;

public class OutstandingWrite {
    public interface Listener {
        void onResult(String status, String reason);
    }

    public Listener listener;
}
