// Replacement for outside code: decodes image bytes with BitmapFactory.
package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import parsing.MalformedDataException
import java.io.EOFException

object BitmapDecoder {
    /** [inputLength] is the size of the input [data] was read from; fewer bytes mean the read ended early. */
    @JvmStatic
    fun decode(inputLength: Int, data: ByteArray): Bitmap {
        if (data.size < inputLength) throw EOFException("${data.size} of $inputLength bytes read")
        return BitmapFactory.decodeByteArray(data, 0, data.size) ?: throw MalformedDataException()
    }
}
