// Stand-in for ExoPlayer: the SEI message consumer.
package events;

public interface PacketListener {
    void dispatchEvent(long timeUs, Packet packet);
}
