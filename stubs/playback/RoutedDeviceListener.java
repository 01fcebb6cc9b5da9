// Stand-in for ExoPlayer DefaultAudioSink.OnRoutingChangedListenerApi24: routing changes of the audio track.
package playback;

import android.media.AudioRouting;
import android.os.Handler;
import app.dispatch.DispatchRunnable;
import audio.AudioTrackHandle;
import container.ObjectContainer;

public class RoutedDeviceListener implements AudioRouting.OnRoutingChangedListener {
    public final Handler handler;
    public AudioTrackHandle audioTrack;
    public final ObjectContainer sinkContainer;

    public RoutedDeviceListener(Handler handler, AudioTrackHandle audioTrack, ObjectContainer sinkContainer) {
        this.handler = handler;
        this.audioTrack = audioTrack;
        this.sinkContainer = sinkContainer;
    }

    @Override public void onRoutingChanged(AudioRouting router) { new DispatchRunnable(11, this, router).run(); }
}
