/*
 * Keeps ChannelHelper's static eventSink in step with the stream: it is set when a listener
 * subscribes and set to null on cancel.
 */
package app.bluetooth;

import app.messaging.ChannelHelper;

import app.plugin.EventSink;
import wd.StreamHandler;

public final class StreamListener implements StreamHandler {
    @Override // wd.StreamHandler
    public final void onCancel(Object obj) {
        ChannelHelper.eventSink = null;
    }

    @Override // wd.StreamHandler
    public final void onListen(Object obj, EventSink eventSink) {
        ChannelHelper.eventSink = eventSink;
    }
}
