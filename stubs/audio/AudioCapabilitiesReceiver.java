// Stand-in for ExoPlayer AudioCapabilitiesReceiver: keeps the routed device and hands new capabilities to its listener.
package audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import java.util.function.Consumer;
import media.AudioAttributes;

public class AudioCapabilitiesReceiver {
    public final Context context;
    public AudioAttributes audioAttributes;
    public AudioDeviceInfo routedDevice;
    public final Consumer<AudioCapabilities> listener;

    public AudioCapabilitiesReceiver(Context context, AudioAttributes audioAttributes, Consumer<AudioCapabilities> listener) {
        this.context = context;
        this.audioAttributes = audioAttributes;
        this.listener = listener;
    }

    public void onCapabilitiesChanged(AudioCapabilities capabilities) {
        // Forwards every value; ExoPlayer's receiver skips unchanged capabilities and calls before
        // registration.
        listener.accept(capabilities);
    }
}
