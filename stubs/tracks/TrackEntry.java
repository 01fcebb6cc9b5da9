// Stand-in for ExoPlayer: a track selector's per-track info.
package tracks;

/**
 * Has no Format, whereas ExoPlayer's copies it from the group.
 */
public class TrackEntry {
    public final int groupIndex, trackIndex, formatSupport;
    public final media.TrackGroup group;
    public final SelectionParameters params;

    public TrackEntry(int groupIndex, media.TrackGroup group, int trackIndex, SelectionParameters params, int formatSupport) {
        this.groupIndex = groupIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.params = params;
        this.formatSupport = formatSupport;
    }
}
