// Replacement for outside code: reads the system clock reference of an MPEG program stream pack header.
package ps

import androidx.media3.common.C
import androidx.media3.common.util.ParsableByteArray

object PackHeaders {
    /**
     * Reads the 33-bit SCR from the 9 header bytes after the start code, leaving the position as it
     * was. Fewer bytes or a wrong marker bit give C.TIME_UNSET.
     */
    @JvmStatic
    fun readScr(buffer: ParsableByteArray): Long {
        if (buffer.bytesLeft() < 9) return C.TIME_UNSET
        val b = LongArray(9) { buffer.data[buffer.position + it].toLong() and 0xFF }
        if (b[0] and 0xC4 != 0x44L || b[2] and 4 == 0L || b[4] and 4 == 0L || b[5] and 1 == 0L || b[8] and 3 != 3L) {
            return C.TIME_UNSET
        }
        return (b[0] and 0x38 shl 27) or (b[0] and 3 shl 28) or (b[1] shl 20) or (b[2] and 0xF8 shl 12) or
            (b[2] and 3 shl 13) or (b[3] shl 5) or (b[4] shr 3)
    }
}
