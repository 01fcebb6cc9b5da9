// Stand-in for ExoPlayer's VideoRendererEventListener.EventDispatcher: holds its listener.
package n9;

public class VideoRendererEventDispatcher {
    public final Object listener;

    public VideoRendererEventDispatcher(Object listener) { this.listener = listener; }
}
