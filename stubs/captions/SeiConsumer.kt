// Replacement for outside code: the reader of SEI messages that a video extractor hands each one to.
package captions

import androidx.media3.common.util.ParsableByteArray

interface SeiConsumer {
    fun consume(presentationTimeUs: Long, buffer: ParsableByteArray)
}
