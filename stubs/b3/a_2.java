// Stand-in for ExoPlayer's AnalyticsListener.EventTime.
package b3;

public class a_2 {
    public final long realtimeMs;
    public final Object mediaPeriodId;

    public a_2(long realtimeMs, Object mediaPeriodId) {
        this.realtimeMs = realtimeMs;
        this.mediaPeriodId = mediaPeriodId;
    }
}
