// Stand-in for ExoPlayer: TrackOutput that keeps the sample bytes and metadata it receives.
package extractors;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SampleOutput {
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    public final List<long[]> samples = new ArrayList<>();

    public void sampleData(events.Packet packet, int length) {
        byte[] bytes = new byte[length];
        packet.readBytes(bytes, 0, length);
        data.write(bytes, 0, length);
    }

    public void sampleMetadata(long timeUs, int flags, int size, int offset) {
        samples.add(new long[] {timeUs, flags, size, offset});
    }
}
