// Stand-in for ExoPlayer BinarySearchSeeker.SeekTimestampConverter and FlacStreamMetadata.
package y3

interface SeekTimestampConverter {
    fun timeUsToTargetTime(timeUs: Long): Long
}

class FlacStreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long)
