// Replacement for outside code: an image reader's latest-image source and its listener.
package cameraimpl

fun interface ImageSource {
    fun acquireLatestImage(): Any?
}

interface ImageAvailableListener {
    fun onImageAvailable(source: ImageSource)
}
