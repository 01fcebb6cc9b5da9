// Stand-in for flutter_webrtc AudioSwitchManager: the available audio outputs and the selected one.
package com.cloudwebrtc.webrtc.audio;

import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchRunnable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioSwitchManager {
    public final List<Object> availableAudioDevices = new CopyOnWriteArrayList<>();
    public Object selectedAudioDevice;

    public static void a(AudioSwitchManager m, Class<?> type) {
        for (Object d : m.availableAudioDevices) {
            if (d.getClass() == type) {
                m.selectedAudioDevice = d;
                return;
            }
        }
    }

    public void selectAudioOutput(Class<?> type) { new Handler(Looper.getMainLooper()).post(new DispatchRunnable(16, this, type)); }
}
