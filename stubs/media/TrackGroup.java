// Stand-in for ExoPlayer: TrackGroup (the formats of one group).
package media;

public class TrackGroup {
    public final int length;
    public final Object[] formats;

    public TrackGroup(Object... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
