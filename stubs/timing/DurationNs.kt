// Stand-in for CameraX camera-pipe DurationNs.
package timing

data class DurationNs(val value: Long)
