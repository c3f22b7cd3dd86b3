// Replacement for outside code: the camera library's camera, its per-id info and capture session handles.
package camera2

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.util.Log
import cameracompat.ManagerCompat
import quirks.QuirkRegistry

/** Sessions still being released, the state number, the last error code and the open device. */
class CameraImpl {
    @JvmField
    val pendingSessions = LinkedHashSet<SessionHandle>()

    @JvmField
    var state = 0

    @JvmField
    var errorCode = 0

    @JvmField
    var cameraDevice: CameraDevice? = null

    fun debugLog(message: String, error: Throwable?) {
        Log.d("Camera2CameraImpl", message, error)
    }
}

class SessionHandle

/** The camera's state is kept as the number its handlers switch on. */
object States {
    @JvmStatic
    fun ordinal(state: Int) = state
}

class CameraInfoEntry(context: Context, @JvmField val id: String, @JvmField val manager: ManagerCompat, @JvmField val quirks: QuirkRegistry)
