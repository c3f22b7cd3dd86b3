// Replacement for outside code: the reader of SEI messages that a video extractor hands each one to.
package captions

import media.ByteCursor

interface SeiConsumer {
    fun consume(presentationTimeUs: Long, buffer: ByteCursor)
}
