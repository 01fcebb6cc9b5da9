// Stand-in for ExoPlayer pieces: ExoPlayerImpl.ComponentListener with its player, DecoderCounters, and an analyzer's pause end.
package a3

class ComponentListener(@JvmField val player: Player) {
    class Player(@JvmField var mediaMetadata: t2.MediaMetadata)
}

class DecoderCounters {
    @JvmField var droppedBufferCount = 0
    @JvmField var renderedOutputBufferCount = 0
}

class w_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        (target as hd.t_2).n = false
    }
}
