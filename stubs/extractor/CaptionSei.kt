// Replacement for outside code: reads CEA-608/708 caption data (ATSC GA94 or DirecTV) from H.264/H.265 SEI messages.
package extractor

import androidx.media3.common.util.ParsableByteArray

object CaptionSei {
    /** Hands the cc_data of each caption payload in [sei] with [timeUs] to every one of [outputs]. */
    @JvmStatic
    fun consume(timeUs: Long, sei: ParsableByteArray, outputs: Array<TrackSink>) {
        while (sei.bytesLeft() > 1) { // the last byte is the rbsp trailing bits
            val type = readValue(sei)
            val size = readValue(sei)
            var next = sei.position + size
            if (size < 0 || size > sei.bytesLeft()) {
                next = sei.limit() // malformed or encrypted: skip the rest
            } else if (type == 4 && size >= 8) { // user_data_registered_itu_t_t35
                val country = sei.readUnsignedByte()
                val provider = sei.readUnsignedShort()
                val userId = if (provider == 0x31) sei.readUnsignedShort() shl 16 or sei.readUnsignedShort() else 0
                val dataType = sei.readUnsignedByte()
                if (provider == 0x2F) sei.skipBytes(1) // user_data_length
                if (country == 0xB5 && dataType == 3 && (provider == 0x2F || userId == 0x47413934)) {
                    val flags = sei.readUnsignedByte()
                    if (flags and 0x40 != 0) { // process_cc_data_flag
                        sei.skipBytes(1) // em_data
                        val end = minOf(sei.position + (flags and 0x1F) * 3, next)
                        val data = sei.data.copyOfRange(sei.position, end)
                        for (output in outputs) output.sample(timeUs, data)
                    }
                }
            }
            sei.position = next
        }
    }

    /** A sum of bytes that goes on while a byte is 255; -1 when the data ends first. */
    private fun readValue(sei: ParsableByteArray): Int {
        var value = 0
        do {
            if (sei.bytesLeft() == 0) return -1
            val b = sei.readUnsignedByte()
            value += b
        } while (b == 255)
        return value
    }
}
