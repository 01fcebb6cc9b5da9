// Stand-in for ExoPlayer MediaMetricsListener: the counters it keeps.
package b3

class MediaMetricsListener {
    @JvmField var pendingPlayerError: t2.PlaybackException? = null
    @JvmField var droppedFrames = 0
    @JvmField var playedFrames = 0
    @JvmField var ioErrorType = 0
}
