// Stand-in for ExoPlayer MediaLoadData.
package n3

class g_2(@JvmField val a: Int)
