// Stand-in for the Flutter engine channel API: MessageHandler (a basic channel's message handler).
package channel;

public interface MessageHandler {
    void handle(Object message, BinaryReply reply);
}
