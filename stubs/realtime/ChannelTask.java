// Stand-in for the Realtime Database websocket callback step: socket opened.
package realtime;

import app.messaging.ChannelHelper;

public class ChannelTask implements Runnable {
    final ChannelHelper handler;

    public ChannelTask(ChannelHelper handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ((ConnectionContext) handler.secondary).onOpen();
    }
}
