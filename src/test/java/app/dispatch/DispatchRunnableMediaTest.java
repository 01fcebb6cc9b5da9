package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.AnalyticsCollector;
import analytics.MetricsListener;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioProfile;
import android.media.AudioRouting;
import android.media.metrics.*;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import audio.*;
import container.ObjectContainer;
import holders.ValueHolder;
import java.lang.reflect.Proxy;
import java.util.List;
import loading.PlaylistBundle;
import media.Timeline;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import playlist.*;
import source.MediaPeriodId;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableMediaTest {
    static void run(int kind, Object receiver, Object argument) { new DispatchRunnable(kind, receiver, argument).run(); }

    static <T> T proxy(Class<T> type, Rec rec, Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (a != null) rec.add(a[a.length > 1 ? 1 : 0]);
            return answer;
        }));
    }

    @Test public void playbackInfoUpdateWaitsForAcksThenAppliesDiscontinuity() {
        Timeline child = new Timeline();
        Timeline.Period period = new Timeline.Period();
        period.positionInWindowUs = 500_000;
        child.periods.put("p1", period);
        PlayerImpl player = new PlayerImpl(new PlaybackInfo(new Timeline(), new MediaPeriodId("p0", -1), 0, 0));
        player.mediaSourceHolderSnapshots.add(new MediaSourceHolderSnapshot());
        Rec events = new Rec();
        player.listeners.add(events::add);
        PlaybackInfo info = new PlaybackInfo(new PlaylistTimeline(child), new MediaPeriodId("p1", -1), 2_000_000, 0);
        player.pendingOperationAcks = 2;
        run(0, player, new PlaybackInfoUpdate(1, true, 2, info));
        assertTrue(player.pendingDiscontinuity);
        assertTrue(events.isEmpty());
        run(0, player, new PlaybackInfoUpdate(1, false, 0, info));
        assertEquals(List.of(new PlayerEvent(info, 1, true, 2, 2_500_000, -1)), events);
        assertSame(child, player.mediaSourceHolderSnapshots.get(0).timeline);
        assertFalse(player.pendingDiscontinuity);
        player.mediaSourceHolderSnapshots.clear();
        assertThrows(IllegalStateException.class, () -> run(0, player, new PlaybackInfoUpdate(0, false, 0, info)));
    }

    @Test public void metricsEventsReachThePlaybackSession() {
        Rec reported = new Rec();
        MediaMetricsManager manager = new MediaMetricsManager(proxy(IMediaMetricsManager.class, reported, null), 0);
        MetricsListener listener = new MetricsListener(new PlaybackSession("s", manager));
        Object[] events = {new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_AUDIO).build(),
            new NetworkEvent.Builder().setNetworkType(NetworkEvent.NETWORK_TYPE_WIFI).build(),
            new PlaybackErrorEvent.Builder().setException(new java.io.IOException()).setErrorCode(PlaybackErrorEvent.ERROR_IO_FILE_NOT_FOUND).build(),
            new PlaybackMetrics.Builder().setMediaDurationMillis(1000).build(),
            new PlaybackStateEvent.Builder().setState(PlaybackStateEvent.STATE_PLAYING).build()};
        for (int kind = 1; kind <= 5; kind++) run(kind, listener, events[kind - 1]);
        assertEquals(List.of(events), reported);
    }

    @Test public void playerListenersAndAnalyticsGetTheEvent() {
        PlayerImpl player = new PlayerImpl(null);
        Rec a = new Rec(), b = new Rec();
        player.listeners.add(a::add);
        player.listeners.add(b::add);
        ValueHolder holder = new ValueHolder(new ComponentListener(player));
        PlayerEvent event = new PlayerEvent(null, 0, false, 0, 0, 0);
        run(9, holder, event);
        assertEquals(List.of(event), a);
        assertEquals(List.of(event), b);
        player.analyticsCollector.periodQueueTracker.readingPeriodId = new MediaPeriodId("p", -1);
        player.analyticsCollector.listeners.add((time, flag, action) -> a.add(flag + "/" + action.kind() + "/" + time.periodId().periodUid()));
        run(10, holder, new Counters());
        assertEquals("1013/13/p", a.get(1));
    }

    @Test public void routingChangeUpdatesCapabilitiesOncePerDevice() {
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).setProfiles(List.of(new AudioProfile(
                AudioFormat.ENCODING_PCM_16BIT, new int[] {48000}, new int[] {AudioFormat.CHANNEL_OUT_STEREO}, new int[0], 0))).build();
        Rec delivered = new Rec(), calls = new Rec();
        AudioSinkImpl sink = new AudioSinkImpl();
        sink.capabilitiesReceiver = new AudioCapabilitiesReceiver(RuntimeEnvironment.getApplication(), new media.AudioAttributes(1, 2), delivered::add);
        playback.RoutedDeviceListener listener = new playback.RoutedDeviceListener(new Handler(Looper.getMainLooper()), new AudioTrackHandle(), new ObjectContainer(sink));
        listener.onRoutingChanged(proxy(AudioRouting.class, calls, null));
        listener.onRoutingChanged(proxy(AudioRouting.class, calls, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(device, sink.capabilitiesReceiver.routedDevice);
        assertEquals(List.of(new AudioCapabilities(java.util.Set.of(AudioFormat.ENCODING_PCM_16BIT), 2)), delivered);
        run(12, listener, device);
        listener.audioTrack = null;
        run(12, listener, AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build());
        assertEquals(1, delivered.size());
    }

    @Test public void playlistRefreshAndIntentHandler() {
        Uri uri = Uri.parse("https://127.0.0.1/a.m3u8");
        PlaylistSource source = new PlaylistSource();
        PlaylistBundle bundle = new PlaylistBundle(uri);
        source.tracker.bundles.put(uri, bundle);
        new PlaylistRefresher(source, new Handler(Looper.getMainLooper())).schedule(new MediaPlaylist(uri, 4_000_000));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of(true), bundle.reloads);
        Rec intents = new Rec();
        Intent noisy = new Intent("android.media.AUDIO_BECOMING_NOISY");
        run(29, (playback.IntentHandler) intents::add, noisy);
        assertEquals(List.of(noisy), intents);
    }
}
