// Stand-in for ExoPlayer's DefaultAnalyticsCollector: event times and delivery to analytics listeners.
package b3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class i_2 {
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public Object readingPeriodId;

    public a_2 K() { return new a_2(android.os.SystemClock.elapsedRealtime(), readingPeriodId); }

    public void L(a_2 eventTime, int eventId, w2.j event) { for (Object l : listeners) event.invoke(l); }

    public interface Listener {
        void onRenderedFirstFrame(a_2 eventTime, Object output, long renderTimeMs);
    }
}
