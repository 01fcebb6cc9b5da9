// Stand-in for ExoPlayer Timeline: periods by uid, each in a window at an offset.
package media;

import java.util.LinkedHashMap;
import java.util.Map;

public class Timeline {
    public static class Period {
        public int windowIndex;
        public long positionInWindowUs;
    }

    public final Map<Object, Period> periods = new LinkedHashMap<>();

    public boolean isEmpty() { return periods.isEmpty(); }

    public Period getPeriodByUid(Object uid, Period period) {
        Period p = periods.get(uid);
        period.windowIndex = p.windowIndex;
        period.positionInWindowUs = p.positionInWindowUs;
        return period;
    }
}
