// Stand-in for CameraX: CameraCaptureResultImageInfo (frame info carrying its capture result).
package tags;

public class CameraTag implements frames.FrameInfo {
    public final imaging.CaptureMetadata metadata;

    public CameraTag(imaging.CaptureMetadata metadata) { this.metadata = metadata; }
}
