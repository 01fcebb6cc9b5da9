// Stand-in for ExoPlayer MediaPeriodId: a period uid and its ad group (-1 when not an ad).
package source;

public record MediaPeriodId(Object periodUid, int adGroupIndex) {
    public boolean isAd() { return adGroupIndex != -1; }
}
