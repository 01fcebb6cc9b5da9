// Stand-in for CameraX: CameraCaptureMetaData.AfState.
package imaging;

public enum FocusState { SCANNING, LOCKED_FOCUSED, PASSIVE_FOCUSED }
