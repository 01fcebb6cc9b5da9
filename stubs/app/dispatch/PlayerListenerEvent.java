// Stand-in for ExoPlayer's Player.Listener events (kind 3: rendered first frame).
package app.dispatch;

public class PlayerListenerEvent implements w2.ListenerEvent {
    final int kind;

    public PlayerListenerEvent(int kind) { this.kind = kind; }

    public void invoke(Object listener) {
        if (kind == 3) ((ExoPlayerImpl.PlayerListener) listener).onRenderedFirstFrame();
    }
}
