package app.camera.config

import android.hardware.camera2.CameraDevice
import app.messaging.ChannelHelper
import timing.DurationNs

/**
 * A set of interop configurations for the camera.
 *
 * @property cameraDeviceStateCallback the camera device state callback to receive updates about the
 *   state of a camera device.
 * @property cameraCaptureSessionListener the camera session listener to receive updates about the
 *   state of camera capture session.
 * @property cameraOpenRetryMaxTimeoutNs specify a timeout value for a camera open retry.
 */
public class CameraInteropConfig(
    public val cameraDeviceStateCallback: CameraDevice.StateCallback?,
    public val cameraCaptureSessionListener: ChannelHelper?,
    public val cameraOpenRetryMaxTimeoutNs: DurationNs?
) {

    override fun toString(): String {
        return "CameraInteropConfig(" +
            "cameraDeviceStateCallback=" + cameraDeviceStateCallback + ", " +
            "cameraCaptureSessionListener=" + cameraCaptureSessionListener + ", " +
            "cameraOpenRetryMaxTimeoutNs=" + cameraOpenRetryMaxTimeoutNs + ")"
    }

    /**
     * Equality is by value over all three nullable properties, and matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraInteropConfig) return false

        if (this.cameraDeviceStateCallback != other.cameraDeviceStateCallback) return false
        if (this.cameraCaptureSessionListener != other.cameraCaptureSessionListener) return false
        if (this.cameraOpenRetryMaxTimeoutNs != other.cameraOpenRetryMaxTimeoutNs) return false

        return true
    }

    /**
     * This hashes the same three properties as equals with multiplier 31. A null property adds 0,
     * so equal configs always give the same hash.
     */
    override fun hashCode(): Int {
        var result = cameraDeviceStateCallback?.hashCode() ?: 0
        result = 31 * result + (cameraCaptureSessionListener?.hashCode() ?: 0)
        result = 31 * result + (cameraOpenRetryMaxTimeoutNs?.hashCode() ?: 0)
        return result
    }

}
