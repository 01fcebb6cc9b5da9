/*
 * Combines the context, executor settings and interop settings passed in with three members it
 * creates itself, and gives the whole set value equality. equals, hashCode and toString each cover
 * the same six fields, so two configs built from equal arguments compare equal and hash alike as
 * far as the member types' own equals agree. hashCode and toString also keep places for
 * imageSources and platformApiCompat, which have no field here and are always treated as null.
 */
package app.camera.config

import android.content.Context
import container.ObjectContainer
import holders.ValueHolder

/**
 * Configuration of the camera.
 *
 * @property appContext the application context.
 * @property threadConfig the [ThreadConfig] containing the executors the camera uses.
 * @property flags see [Flags].
 */
public class CameraConfig(
    val appContext: Context,
    val threadConfig: ThreadConfig,
    val cameraInteropConfig: CameraInteropConfig,
) {
    /**
     * Created per instance with argument 1 rather than passed in, so whether two configs are equal
     * depends on ValueHolder's equals for these fresh objects.
     */
    val cameraMetadataConfig: ValueHolder = ValueHolder(1)
    val cameraBackendConfig: ObjectContainer = ObjectContainer(1)
    val flags: Flags = Flags()

    override fun equals(other: Any?): Boolean {
        // An identical reference returns true before any field is compared.
        return if (this === other) true
        else {
            other is CameraConfig &&
                appContext == other.appContext &&
                threadConfig == other.threadConfig &&
                cameraMetadataConfig == other.cameraMetadataConfig &&
                cameraBackendConfig == other.cameraBackendConfig &&
                cameraInteropConfig == other.cameraInteropConfig && flags == other.flags
        }
    }

    override fun hashCode(): Int {
        // Fields are folded with the multiplier 31 in the same order equals compares them, so
        // equal configs give equal hashes. appContext has a non-null type and needs no null guard.
        var result = appContext.hashCode()
        result = 31 * result + threadConfig.hashCode()
        result = 31 * result + cameraMetadataConfig.hashCode()
        result = 31 * result + cameraBackendConfig.hashCode()
        result = 31 * result + cameraInteropConfig.hashCode()
        // imageSources is always null
        result = 31 * result
        result = 31 * result + flags.hashCode()
        // platformApiCompat is always null
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "Config(" +
            "appContext=" +
            appContext +
            ", " +
            "threadConfig=" +
            threadConfig +
            ", " +
            "cameraMetadataConfig=" +
            cameraMetadataConfig +
            ", " +
            "cameraBackendConfig=" +
            cameraBackendConfig +
            ", " +
            "cameraInteropConfig=" +
            cameraInteropConfig +
            ", " +
            "imageSources=" +
            "null" +
            ", " +
            "flags=" +
            flags +
            ", " +
            "platformApiCompat=" +
            "null" +
            ")"
    }
}
