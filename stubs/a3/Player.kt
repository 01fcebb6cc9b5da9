// Stand-in for ExoPlayer pieces: a player component with its player, DecoderCounters, and an analyzer's pause end.
package a3

class f0_2(@JvmField val a: Player) {
    class Player(@JvmField var R: t2.a0_2)
}

class c_2 {
    @JvmField var g = 0
    @JvmField var e = 0
}

class w_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        (target as hd.t_2).n = false
    }
}
