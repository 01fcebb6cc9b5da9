// Stand-in for CameraX: ZSL control (holds the ring buffer of settled frames).
package capture;

public class ImageAnalyzer {
    public final holders.Holder resolutionBuffer;

    public ImageAnalyzer(holders.Holder resolutionBuffer) { this.resolutionBuffer = resolutionBuffer; }
}
