// Replacement for outside code: the camera library's wrapper that picks the device implementation.
package device

import android.hardware.camera2.CameraDevice
import android.os.Handler
import camera.DeviceImpl

class DeviceWrapper(cameraDevice: CameraDevice, handler: Handler?) {
    @JvmField
    val impl: Any = DeviceImpl(cameraDevice)
}
