// Replacement for outside code: the camera manager with the handler its callbacks run on.
package cameracompat

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Handler

class ManagerCompat(@JvmField val manager: CameraManager, @JvmField val handler: Handler) {
    companion object {
        @JvmStatic
        fun from(context: Context, handler: Handler) = ManagerCompat(context.getSystemService(CameraManager::class.java)!!, handler)
    }
}
