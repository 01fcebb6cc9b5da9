// Stand-in for ExoPlayer's RtspClient keep-alive: OPTIONS every interval while the session plays.
package app.rtsp;

import android.os.Handler;
import android.os.Looper;
import com.google.common.collect.ImmutableMap;

public class KeepAliveMonitor implements Runnable {
    final RtspClient client;
    final long intervalMs;
    /**
     * Nothing here sets started or posts the first run; ExoPlayer's monitor has a start method
     * that does both.
     */
    public boolean started;
    public final Handler handler = new Handler(Looper.myLooper());

    public KeepAliveMonitor(RtspClient client, long intervalMs) {
        this.client = client;
        this.intervalMs = intervalMs;
    }

    public void run() {
        client.messageSender.send(client.messageSender.buildRequest(4, client.sessionId, ImmutableMap.of(), client.uri));
        handler.postDelayed(this, intervalMs);
    }
}
