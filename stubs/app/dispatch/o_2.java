// Stand-in for ExoPlayer's Player.Listener events (kind 3: rendered first frame).
package app.dispatch;

public class o_2 implements w2.j {
    final int kind;

    public o_2(int kind) { this.kind = kind; }

    public void invoke(Object listener) {
        if (kind == 3) ((l0_2.PlayerListener) listener).onRenderedFirstFrame();
    }
}
