// Stand-in for ExoPlayer's RtspUdpUnsupportedTransportException.
package app.rtsp;

public class UdpUnsupportedException extends androidx.datastore.preferences.protobuf.RtspPlaybackException {
    public UdpUnsupportedException(String message) { super(message); }
}
