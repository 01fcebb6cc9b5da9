// Stand-in for ExoPlayer ListenerSet.Event.
package w2

interface ListenerEvent {
    fun invoke(listener: Any?)
}
