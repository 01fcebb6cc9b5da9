// Stand-in for ExoPlayer ExoPlayerImpl.ComponentListener.
package app.dispatch;

public class ComponentListener {
    public final PlayerImpl player;

    public ComponentListener(PlayerImpl player) { this.player = player; }
}
