// Stand-in for ExoPlayer's RtspUdpUnsupportedTransportException.
package app.rtsp;

public class UdpUnsupportedException extends androidx.datastore.preferences.protobuf.l_2 {
    public UdpUnsupportedException(String message) { super(message); }
}
