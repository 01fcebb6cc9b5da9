// Stand-in for ExoPlayer's ExoPlayerImpl.ComponentListener (video events): holds its player.
package app.dispatch;

public class f0_2 {
    public final l0_2 a;

    public f0_2(l0_2 a) { this.a = a; }
}
