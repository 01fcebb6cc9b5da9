// Stand-in for ExoPlayer's RtspClient.SessionInfoListener.
package app.playback;

public interface SessionListener {
    void onSessionTimelineUpdated(app.rtsp.SessionTiming timing, java.util.List<app.rtsp.RtspClient.Track> tracks);

    void onSessionError(String message, Throwable cause);
}
