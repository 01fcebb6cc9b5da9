// Stand-in for the Flutter engine's MessageCodec (in-process messages stay objects).
package app.plugin;

public interface MessageCodec {
    Object encodeMessage(Object message);

    Object decodeMessage(Object message);
}
