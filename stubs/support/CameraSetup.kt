// Replacement for outside code: CameraX's setup, which reads the device's cameras from the CameraManager.
package support

import android.content.Context
import android.hardware.camera2.CameraManager

class CameraSetup(private val context: Context) {
    @JvmField var cameras = listOf<String>()

    fun init() {
        cameras = (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).cameraIdList.toList()
    }
}
