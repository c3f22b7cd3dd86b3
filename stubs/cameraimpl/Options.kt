// Replacement for outside code: the camera library's use case options and their keys.
package cameraimpl

class OptionBundle : HashMap<String, Any?>() {
    fun insert(key: String, value: Any?) {
        put(key, value)
    }
}

object OutputOptions {
    const val ROTATION = "imageOutput.targetRotation"
    const val SIZE_SELECTOR = "imageOutput.resolutionSelector"
}

object CaptureOptions {
    const val FLASH_MODE = "imageCapture.flashMode"
}
