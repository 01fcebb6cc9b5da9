// Stand-in for ExoPlayer PlaylistTimeline: child timelines one after another, one window each.
package app.dispatch;

import media.Timeline;

public class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;

    public PlaylistTimeline(Timeline... timelines) { this.timelines = timelines; }

    @Override public boolean isEmpty() {
        for (Timeline t : timelines) if (!t.isEmpty()) return false;
        return true;
    }

    @Override public Period getPeriodByUid(Object uid, Period period) {
        for (int i = 0; i < timelines.length; i++) {
            if (timelines[i].periods.containsKey(uid)) {
                // Offsets by child index; ExoPlayer adds the child's first window index.
                timelines[i].getPeriodByUid(uid, period).windowIndex += i;
                return period;
            }
        }
        throw new IllegalArgumentException(String.valueOf(uid));
    }
}
