// Stand-in for ExoPlayer's holder of the platform AudioTrack.
package audio;

public class AudioTrackHandle {
}
