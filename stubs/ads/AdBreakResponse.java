// Stand-in for ExoPlayer: a parsed item with its timing.
package ads;

public class AdBreakResponse {
    public final long timeUs, rawData, positionUs;
    public final com.google.common.collect.ImmutableList ads;

    public AdBreakResponse(long timeUs, long rawData, long positionUs, com.google.common.collect.ImmutableList ads) {
        this.timeUs = timeUs;
        this.rawData = rawData;
        this.positionUs = positionUs;
        this.ads = ads;
    }
}
