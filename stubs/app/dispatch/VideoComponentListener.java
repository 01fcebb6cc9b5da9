// Stand-in for ExoPlayer's ExoPlayerImpl.ComponentListener (video events): holds its player.
package app.dispatch;

public class VideoComponentListener {
    public final ExoPlayerImpl player;

    public VideoComponentListener(ExoPlayerImpl player) { this.player = player; }
}
