// Stand-in for CameraX: CameraCaptureMetaData.AeState.
package imaging;

public enum ExposureState { SEARCHING, CONVERGED }
