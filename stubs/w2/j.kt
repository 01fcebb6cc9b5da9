// Stand-in for ExoPlayer ListenerSet.Event.
package w2

interface j {
    fun invoke(listener: Any?)
}
