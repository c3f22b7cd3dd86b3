// Replacement for outside code: the camera library's session callback and metering action.
package cameracore

fun interface SessionCallback {
    fun onPrepared()
}

class MeteringAction
