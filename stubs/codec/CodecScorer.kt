// Replacement for outside code: rates a decoder for a format; 0 means unusable.
package codec

interface CodecScorer {
    fun score(candidate: Any?): Int
}
