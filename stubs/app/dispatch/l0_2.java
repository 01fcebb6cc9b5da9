// Stand-in for ExoPlayer's ExoPlayerImpl: analytics collector, video output and player listener set.
package app.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class l0_2 {
    public final b3.i_2 t = new b3.i_2();
    public Object T;
    public final Listeners n = new Listeners();

    public interface PlayerListener {
        void onRenderedFirstFrame();
    }

    public static class Listeners {
        public final List<Object> listeners = new CopyOnWriteArrayList<>();

        public void e(int eventFlag, w2.j event) { for (Object l : listeners) event.invoke(l); }
    }
}
