/*
 * Packs one of four deferred actions into a Runnable, with two object operands and a long. Type 0
 * reads SMS entries since a given value and posts either the list or the error to the activity's
 * UI thread. Type 1 reports a rendered first frame to the player's analytics and listeners. Type 2
 * forwards a completed capture sequence, and any other type hands an item and the value to a
 * CameraPipeCallback. The first constructor always builds type 0.
 */
package app.bluetooth;

import app.camera.config.CameraPipeCallback;
import app.camera.config.CameraPipeItem;

import app.dispatch.VideoComponentListener;
import app.dispatch.ExoPlayerImpl;
import app.dispatch.PlayerListenerEvent;

import handlers.ErrorReplyRunnable;

import app.dispatch2.TaskRunnable;

import app.messaging.ChannelHelper;

import android.app.Activity;
import android.hardware.camera2.CameraCaptureSession;

import b3.EventTime;
import b3.RenderedFirstFrameEvent;
import b3.DefaultAnalyticsCollector;

import java.util.List;

import camera.CaptureCallbackForwarder;

import results.MethodResult;

public final class DeferredTask implements Runnable {
    public final int type;
    public final Object secondary;
    public final Object primary;
    public final long value;

    public DeferredTask(ChannelHelper channelHelper, long readSmsSince, MethodResult resultWrapper) {
        this.type = 0;
        this.primary = channelHelper;
        this.value = readSmsSince;
        this.secondary = resultWrapper;
    }

    // The action run is chosen by type; primary, secondary and value are its operands.
    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                ChannelHelper channelHelper = (ChannelHelper) primary;
                Activity activity = (Activity) channelHelper.primary;
                MethodResult resultWrapper = (MethodResult) secondary;
                // readSmsSince runs on whatever thread calls run. Only the replies move to the UI
                // thread: success goes through TaskRunnable and failure through
                // ErrorReplyRunnable.
                try {
                    List readSmsSince = channelHelper.readSmsSince(value);
                    activity.runOnUiThread(new TaskRunnable(28, resultWrapper, readSmsSince));
                    return;
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReplyRunnable(resultWrapper, e, 5));
                    return;
                }
            case 1:
                VideoComponentListener componentListener = (VideoComponentListener) ((n9.VideoRendererEventDispatcher) primary).listener;
                ExoPlayerImpl player = componentListener.player;
                DefaultAnalyticsCollector analyticsCollector = player.analyticsCollector;
                // A single eventTime serves both to address the analytics event and inside the
                // event it carries.
                EventTime eventTime = analyticsCollector.generateReadingMediaPeriodEventTime();
                analyticsCollector.sendEvent(eventTime, 26, new RenderedFirstFrameEvent(eventTime, secondary, value));
                // This is a reference comparison. The second event fires only when secondary is
                // the very object held in videoOutput.
                if (player.videoOutput == secondary) {
                    player.listeners.sendEvent(26, new PlayerListenerEvent(3));
                    return;
                }
                return;
            case 2:
                CaptureCallbackForwarder captureCallback = (CaptureCallbackForwarder) primary;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) secondary;
                // The sequence id is passed as the constant -1, and value goes in as the frame
                // number.
                captureCallback.delegate.onCaptureSequenceCompleted(cameraCaptureSession, -1, value);
                return;
            default:
                ((CameraPipeCallback) primary).accept((CameraPipeItem) secondary, value);
                return;
        }
    }

    /**
     * The casts in run assume primary and secondary match this type. A mismatch throws
     * ClassCastException only when the task runs.
     */
    public DeferredTask(Object primary, Object secondary, long value, int type) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
        this.value = value;
    }
}
