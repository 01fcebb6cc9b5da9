// Stand-in for speech_to_text's ChannelResultWrapper: the wrapped channel result.
package app.speech;

public class SupportCheckHost {
    public final results.MethodResult result;

    public SupportCheckHost(results.MethodResult result) { this.result = result; }
}
