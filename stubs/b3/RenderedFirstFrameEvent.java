// Stand-in for ExoPlayer's analytics event for a rendered first frame.
package b3;

public class RenderedFirstFrameEvent implements w2.ListenerEvent {
    final EventTime eventTime;
    final Object output;
    final long renderTimeMs;

    public RenderedFirstFrameEvent(EventTime eventTime, Object output, long renderTimeMs) {
        this.eventTime = eventTime;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }

    public void invoke(Object listener) { ((DefaultAnalyticsCollector.Listener) listener).onRenderedFirstFrame(eventTime, output, renderTimeMs); }
}
