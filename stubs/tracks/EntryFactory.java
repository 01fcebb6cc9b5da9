// Stand-in for ExoPlayer: the track selector's track-info factory.
package tracks;

public interface EntryFactory {
    com.google.common.collect.ImmutableList buildEntries(int groupIndex, media.TrackGroup group, int[] formatSupport);
}
