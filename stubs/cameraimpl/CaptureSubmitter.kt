// Stand-in for the camera device's capture queue: logs a still capture and answers it completed.
package cameraimpl

import android.util.Log
import camera2.CompleterCallback

class CaptureSubmitter {
    fun submit(callback: CompleterCallback) {
        Log.d("CaptureSubmitter", "submit still capture")
        callback.onCaptureCompleted(null)
    }
}
