// Stand-in for ExoPlayer pieces: ExoPlayerImpl.ComponentListener with its player, DecoderCounters, and mobile_scanner's end of the scanner timeout.
package a3

class ComponentListener(@JvmField val player: Player) {
    class Player(@JvmField var mediaMetadata: t2.MediaMetadata)
}

class DecoderCounters {
    @JvmField var droppedBufferCount = 0
    @JvmField var renderedOutputBufferCount = 0
}

class ScannerTimeoutReset(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        (target as hd.MobileScanner).scannerTimeout = false
    }
}
