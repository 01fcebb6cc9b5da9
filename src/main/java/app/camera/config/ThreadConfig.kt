/*
 * Wraps one optional executor and gives it value semantics: two instances are equal when their
 * executors are equal or both null. hashCode and toString also keep places for executors and
 * handlers that have no field here and are always null.
 */
package app.camera.config

import java.util.concurrent.Executor

/**
 * Holds the executors used by the camera.
 *
 * @property defaultCameraExecutor default executor for camera operations.
 */
class ThreadConfig(val defaultCameraExecutor: Executor? = null) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            other is ThreadConfig &&
                defaultCameraExecutor == other.defaultCameraExecutor
        }
    }

    override fun hashCode(): Int {
        var result = defaultCameraExecutor?.hashCode() ?: 0
        // defaultCameraHandler, defaultCameraHandlerFn and testOnlyScope are always null
        result = 31 * 31 * 31 * result
        return result
    }

    override fun toString(): String {
        return "ThreadConfig(" +
            "defaultLightweightExecutor=" +
            "null" +
            ", " +
            "defaultBackgroundExecutor=" +
            "null" +
            ", " +
            "defaultBlockingExecutor=" +
            "null" +
            ", " +
            "defaultCameraExecutor=" +
            defaultCameraExecutor +
            ", " +
            "defaultCameraHandler=" +
            "null" +
            ", " +
            "defaultCameraHandlerFn=" +
            "null" +
            ", " +
            "testOnlyScope=" +
            "null" +
            ")"
    }
}
