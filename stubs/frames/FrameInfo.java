// Stand-in for CameraX: ImageInfo.
package frames;

public interface FrameInfo {
}
