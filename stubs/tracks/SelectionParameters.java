// Stand-in for ExoPlayer: DefaultTrackSelector.Parameters.
package tracks;

public class SelectionParameters {
}
