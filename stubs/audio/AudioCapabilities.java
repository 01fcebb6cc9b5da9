// Stand-in for ExoPlayer AudioCapabilities: the encodings and channel count a device takes.
package audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioProfile;
import java.util.Set;
import java.util.TreeSet;
import media.AudioAttributes;

public record AudioCapabilities(Set<Integer> encodings, int maxChannelCount) {
    /**
     * Context and attributes are ignored here; ExoPlayer's version also reads them.
     */
    public static AudioCapabilities getCapabilities(Context context, AudioAttributes attributes, AudioDeviceInfo device) {
        Set<Integer> encodings = new TreeSet<>();
        int channels = 0;
        for (AudioProfile p : device.getAudioProfiles()) {
            encodings.add(p.getFormat());
            for (int mask : p.getChannelMasks()) channels = Math.max(channels, Integer.bitCount(mask));
        }
        return new AudioCapabilities(encodings, channels);
    }
}
