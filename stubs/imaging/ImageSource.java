// Stand-in for CameraX: ImageReaderProxy (latest frame, or null).
package imaging;

public interface ImageSource {
    frames.Frame acquireLatestImage();
}
