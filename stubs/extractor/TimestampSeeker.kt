// Replacement for outside code: the timestamp search of a binary-search seeker and its result.
package extractor

import androidx.media3.common.C

interface TimestampSeeker {
    fun searchForTimestamp(input: PeekableInput, targetTimestamp: Long): SeekResult

    fun onSeekFinished()
}

/** Kind 0 found the target, -1 overestimated, -2 underestimated, -3 saw no timestamp. */
class SeekResult(@JvmField val kind: Int, @JvmField val timestamp: Long, @JvmField val position: Long) {
    companion object {
        @JvmField
        val NO_TIMESTAMP = SeekResult(-3, C.TIME_UNSET, C.INDEX_UNSET.toLong())
    }
}
