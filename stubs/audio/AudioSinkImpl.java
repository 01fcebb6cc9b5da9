// Stand-in for ExoPlayer DefaultAudioSink (renderer side): holds its capabilities receiver.
package audio;

public class AudioSinkImpl {
    public AudioCapabilitiesReceiver capabilitiesReceiver;
}
