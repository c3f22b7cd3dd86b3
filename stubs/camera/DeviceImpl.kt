// Stand-in for the camera device: creating a session writes one log line.
package camera

import android.hardware.camera2.CameraDevice
import android.util.Log
import config.SessionSetup

class DeviceImpl(device: CameraDevice) {
    fun createCaptureSession(setup: SessionSetup) {
        Log.d("CameraDevice", "createCaptureSession $setup")
    }
}
