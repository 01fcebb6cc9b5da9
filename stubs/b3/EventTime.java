// Stand-in for ExoPlayer's AnalyticsListener.EventTime.
package b3;

/**
 * Only two of ExoPlayer's EventTime fields.
 */
public class EventTime {
    public final long realtimeMs;
    public final Object mediaPeriodId;

    public EventTime(long realtimeMs, Object mediaPeriodId) {
        this.realtimeMs = realtimeMs;
        this.mediaPeriodId = mediaPeriodId;
    }
}
