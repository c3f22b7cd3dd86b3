// Replacement for outside code: a byte array read big-endian from a position up to a limit.
package media

class ByteCursor {
    @JvmField
    var data = ByteArray(0)

    @JvmField
    var position = 0

    @JvmField
    var limit = 0

    fun remaining() = limit - position

    fun skip(count: Int) {
        position += count
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun readUnsignedByte() = data[position++].toInt() and 0xFF

    fun readUnsignedShort() = readUnsignedByte() shl 8 or readUnsignedByte()

    /** Rewinds to 0 with the given limit, replacing the array only when it is too small. */
    fun resetTo(limit: Int) {
        reset(if (data.size < limit) ByteArray(limit) else data, limit)
    }

    fun reset(data: ByteArray, limit: Int) {
        this.data = data
        this.limit = limit
        position = 0
    }
}
