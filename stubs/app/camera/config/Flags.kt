// Stand-in for CameraX camera-pipe Flags (none set).
package app.camera.config

class Flags {
    override fun equals(other: Any?) = other is Flags

    override fun hashCode() = 0

    override fun toString() = "Flags()"
}
