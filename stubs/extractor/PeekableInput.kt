// Replacement for outside code: extractor input over bytes in memory; peeks read ahead without moving the read position.
package extractor

import java.io.EOFException

class PeekableInput(@JvmField val data: ByteArray, @JvmField var position: Long) {
    /** Where the next peek starts; each peek moves it on. */
    @JvmField
    var peekPosition = position

    val length: Long get() = data.size.toLong()

    /** Copies [length] bytes from the peek position; past the end it returns false when [allowEndOfInput], else throws. */
    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        if (peekPosition + length > data.size) {
            if (allowEndOfInput) return false
            throw EOFException()
        }
        System.arraycopy(data, peekPosition.toInt(), target, offset, length)
        peekPosition += length
        return true
    }
}
