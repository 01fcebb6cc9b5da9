// Stand-in for ExoPlayer DefaultAnalyticsCollector: event times and events sent to its listeners.
package analytics;

import android.os.SystemClock;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import source.MediaPeriodId;

public class AnalyticsCollector {
    public interface Listener { void onEvent(EventTime eventTime, int flag, ListenerAction action); }
    public record EventTime(long realtimeMs, MediaPeriodId periodId) {}
    public static class PeriodQueueTracker { public MediaPeriodId readingPeriodId; }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final PeriodQueueTracker periodQueueTracker = new PeriodQueueTracker();

    public EventTime generateEventTime(MediaPeriodId periodId) {
        return new EventTime(SystemClock.elapsedRealtime(), periodId);
    }

    /**
     * Calls each listener directly; ExoPlayer also stores the event time under its flag before
     * sending through its ListenerSet.
     */
    public void sendEvent(EventTime eventTime, int flag, ListenerAction action) {
        for (Listener l : listeners) l.onEvent(eventTime, flag, action);
    }
}
