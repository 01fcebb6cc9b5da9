// Stand-in for ExoPlayer's DefaultAnalyticsCollector: event times and delivery to analytics listeners.
package b3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultAnalyticsCollector {
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public Object readingPeriodId;

    public EventTime generateReadingMediaPeriodEventTime() { return new EventTime(android.os.SystemClock.elapsedRealtime(), readingPeriodId); }

    /**
     * eventTime and eventId are ignored; ExoPlayer records both for its listeners.
     */
    public void sendEvent(EventTime eventTime, int eventId, w2.ListenerEvent event) { for (Object l : listeners) event.invoke(l); }

    public interface Listener {
        void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs);
    }
}
