// Replacement for outside code: the zero-shutter-lag controller's ring buffer of recent images.
package camera2

class ZslController {
    @JvmField
    val imageBuffer = ImageBuffer()

    /** Keeps the 3 newest images; the one that drops out is closed. */
    class ImageBuffer {
        @JvmField
        val images = ArrayDeque<Any>()

        @Synchronized
        fun enqueue(image: Any) {
            if (images.size == 3) (images.removeFirst() as? AutoCloseable)?.close()
            images.addLast(image)
        }
    }
}
