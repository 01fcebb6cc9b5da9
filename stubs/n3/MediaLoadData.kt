// Stand-in for ExoPlayer MediaLoadData.
package n3

class MediaLoadData(@JvmField val dataType: Int)
