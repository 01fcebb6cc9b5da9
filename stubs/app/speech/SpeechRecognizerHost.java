// Stand-in for speech_to_text's plugin: its channel, null until attached.
package app.speech;

public class SpeechRecognizerHost {
    public app.plugin.MethodChannel channel;
}
