// Stand-in for ExoPlayer: an encoded sample (time and bytes).
package ads;

public class AdBreakEntry {
    public final long timeUs;
    public final byte[] data;

    public AdBreakEntry(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = data;
    }
}
