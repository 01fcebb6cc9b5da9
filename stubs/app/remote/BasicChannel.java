// Stand-in for the Flutter engine's BasicMessageChannel.
package app.remote;

import app.plugin.BinaryMessenger;
import app.plugin.MessageCodec;

public class BasicChannel {
    final BinaryMessenger messenger;
    final String name;
    final MessageCodec codec;

    /**
     * The task queue argument is dropped; Flutter's channel uses it only when setting a message
     * handler, which this stub does not offer.
     */
    public BasicChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, channel.Reply reply) {
        messenger.send(name, codec.encodeMessage(message), r -> reply.handleMessage(codec.decodeMessage(r)));
    }
}
