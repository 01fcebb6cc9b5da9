// Stand-in for ExoPlayer's ExoPlayerImpl: analytics collector, video output and player listener set.
package app.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayerImpl {
    public final b3.DefaultAnalyticsCollector analyticsCollector = new b3.DefaultAnalyticsCollector();
    public Object videoOutput;
    public final Listeners listeners = new Listeners();

    public interface PlayerListener {
        void onRenderedFirstFrame();
    }

    public static class Listeners {
        public final List<Object> listeners = new CopyOnWriteArrayList<>();

        /**
         * The event flag is ignored and each listener is called at once on the calling thread,
         * unlike ExoPlayer's ListenerSet, which records the flag and queues events for delivery.
         */
        public void sendEvent(int eventFlag, w2.ListenerEvent event) { for (Object l : listeners) event.invoke(l); }
    }
}
