// Stand-in for the record plugin's RecordConfig.
package app.recorder;

public class RecordConfig {
    public final int audioSource, sampleRate, numChannels;

    public RecordConfig(int audioSource, int sampleRate, int numChannels) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
    }
}
