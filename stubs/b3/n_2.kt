// Stand-in for ExoPlayer MediaMetricsListener: the counters it keeps.
package b3

class n_2 {
    @JvmField var o: t2.f0_2? = null
    @JvmField var y = 0
    @JvmField var z = 0
    @JvmField var w = 0
}
