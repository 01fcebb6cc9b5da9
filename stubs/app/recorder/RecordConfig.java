// Stand-in for the record plugin's RecordConfig.
package app.recorder;

public class RecordConfig {
    public final int audioSource;

    public RecordConfig(int audioSource) { this.audioSource = audioSource; }
}
