// Stand-in for CameraX: CameraCaptureResult (3A states of a frame).
package imaging;

/**
 * Only 3A states; CameraX's CameraCaptureResult also gives flash state, timestamp.
 */
public class CaptureMetadata {
    private final FocusState focus;
    private final ExposureState exposure;
    private final WhiteBalanceState whiteBalance;

    public CaptureMetadata(FocusState focus, ExposureState exposure, WhiteBalanceState whiteBalance) {
        this.focus = focus;
        this.exposure = exposure;
        this.whiteBalance = whiteBalance;
    }

    public FocusState getFocusState() { return focus; }

    public ExposureState getExposureState() { return exposure; }

    public WhiteBalanceState getWhiteBalanceState() { return whiteBalance; }
}
