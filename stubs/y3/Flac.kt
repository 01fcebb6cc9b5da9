// Stand-in for ExoPlayer BinarySearchSeeker.SeekTimestampConverter and FlacStreamMetadata.
package y3

interface h_2 {
    fun c(timeUs: Long): Long
}

class s_2(@JvmField val e: Int, @JvmField val j: Long)
