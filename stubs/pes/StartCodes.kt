// Replacement for outside code: reads MPEG start codes.
package pes

object StartCodes {
    /** The big-endian int at [position]. */
    @JvmStatic
    fun read(position: Int, data: ByteArray) = data[position].toInt() shl 24 or (data[position + 1].toInt() and 0xFF shl 16) or
        (data[position + 2].toInt() and 0xFF shl 8) or (data[position + 3].toInt() and 0xFF)
}
