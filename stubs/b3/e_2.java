// Stand-in for ExoPlayer's analytics event for a rendered first frame.
package b3;

public class e_2 implements w2.j {
    final a_2 eventTime;
    final Object output;
    final long renderTimeMs;

    public e_2(a_2 eventTime, Object output, long renderTimeMs) {
        this.eventTime = eventTime;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }

    public void invoke(Object listener) { ((i_2.Listener) listener).onRenderedFirstFrame(eventTime, output, renderTimeMs); }
}
