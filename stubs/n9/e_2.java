// Stand-in for ExoPlayer's VideoRendererEventListener.EventDispatcher: holds its listener.
package n9;

public class e_2 {
    public final Object c;

    public e_2(Object c) { this.c = c; }
}
