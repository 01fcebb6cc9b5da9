// Stand-in for ExoPlayer: CeaUtil (ATSC A/53 and DirecTV caption data out of SEI messages).
package captions;

import events.Packet;
import extractors.SampleOutput;

public final class SeiReader {
    public static void consume(long timeUs, Packet sei, SampleOutput[] outputs) {
        while (sei.bytesLeft() > 1) {
            int type = readCoded(sei);
            int size = readCoded(sei);
            int next = sei.getPosition() + size;
            if (size == -1 || size > sei.bytesLeft()) {
                next = sei.limit();
            } else if (type == 4 && size >= 8) {
                int country = sei.readUnsignedByte();
                int provider = sei.readUnsignedShort();
                int user = provider == 0x31 ? sei.readInt() : 0;
                int dataType = sei.readUnsignedByte();
                if (provider == 0x2F) sei.skipBytes(1);
                boolean cc = country == 0xB5 && dataType == 3
                    && (provider == 0x31 && user == 0x47413934 || provider == 0x2F);
                if (cc) writeCcData(timeUs, sei, outputs);
            }
            sei.setPosition(next);
        }
    }

    // 0xFF bytes add up until a byte below 0xFF; -1 when the buffer ends first
    private static int readCoded(Packet sei) {
        int value = 0, b;
        do {
            if (sei.bytesLeft() == 0) return -1;
            b = sei.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }

    public static void consumeCcData(long timeUs, Packet userData, SampleOutput[] outputs) {
        writeCcData(timeUs, userData, outputs);
    }

    private static void writeCcData(long timeUs, Packet sei, SampleOutput[] outputs) {
        int first = sei.readUnsignedByte();
        if ((first & 0x40) == 0) return;
        sei.skipBytes(1);
        int length = (first & 0x1F) * 3;
        int start = sei.getPosition();
        for (SampleOutput output : outputs) {
            sei.setPosition(start);
            output.sampleData(sei, length);
            // Metadata is written for every time here; ExoPlayer writes it only when the time is
            // set.
            output.sampleMetadata(timeUs, 1, length, 0);
        }
    }
}
