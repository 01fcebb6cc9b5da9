// Stand-in for the Flutter engine channel API: BinaryReply (the answer to a received message).
package channel;

public interface BinaryReply {
    void reply(Object reply);
}
