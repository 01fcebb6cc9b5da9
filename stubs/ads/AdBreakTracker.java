// Stand-in for ExoPlayer: the subtitle extractor's sample sink (all samples, and those written out).
package ads;

import java.util.ArrayList;
import java.util.List;

public class AdBreakTracker {
    public final List responses = new ArrayList();
    public final List<AdBreakEntry> output = new ArrayList<>();
    public long thresholdUs;

    public AdBreakTracker(long thresholdUs) { this.thresholdUs = thresholdUs; }

    public void deliver(AdBreakEntry entry) { output.add(entry); }
}
