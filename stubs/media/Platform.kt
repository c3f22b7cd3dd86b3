// Replacement for outside code: platform constants of the media library.
package media

import android.os.Build

object Platform {
    @JvmField
    val EMPTY_BYTES = ByteArray(0)

    @JvmField
    val SDK_INT = Build.VERSION.SDK_INT
}
