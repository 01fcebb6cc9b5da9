// Stand-in for CameraX: CameraCaptureMetaData.AwbState.
package imaging;

public enum WhiteBalanceState { METERING, CONVERGED }
