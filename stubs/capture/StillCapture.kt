// Replacement for outside code: the camera library's still image capture use case and its builder.
package capture

import cameraimpl.CaptureOptions
import cameraimpl.OptionBundle

/** [kind] names the use case being built; only still capture is built here. */
class StillCaptureBuilder(kind: Int) {
    @JvmField
    val options = OptionBundle()

    fun build() = StillCapture(options)
}

/** Flash mode comes from the options, 2 (off) when they have none. */
class StillCapture(@JvmField val options: OptionBundle) {
    @JvmField
    val lock = Any()

    @JvmField
    val screenFlashHolder = ScreenFlashHolder()

    @JvmField
    var flashMode = options[CaptureOptions.FLASH_MODE] as Int? ?: 2

    /** The camera this capture is bound to, if any. */
    @JvmField
    var boundCamera: BoundCamera? = null

    fun camera() = boundCamera

    /** Puts the stored flash mode into the options the captures are taken with. */
    fun applyFlashMode() {
        synchronized(lock) { options.insert(CaptureOptions.FLASH_MODE, flashMode) }
    }
}

class ScreenFlashHolder {
    @JvmField
    var screenFlash: Any? = null
}

fun interface BoundCamera {
    fun info(): LensInfo
}

fun interface LensInfo {
    /** 0 front, 1 back. */
    fun lensFacing(): Int
}

class CameraInitException : Exception()
