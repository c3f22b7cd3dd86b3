// Replacement for outside code: a track output that takes a sample's bytes and time.
package extractor

fun interface TrackSink {
    fun sample(timeUs: Long, data: ByteArray)
}
