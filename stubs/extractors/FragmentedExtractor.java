// Stand-in for ExoPlayer: FragmentedMp4Extractor (its CEA-608/708 outputs).
package extractors;

public class FragmentedExtractor {
    public final SampleOutput[] ceaTrackOutputs;

    public FragmentedExtractor(SampleOutput... ceaTrackOutputs) { this.ceaTrackOutputs = ceaTrackOutputs; }
}
