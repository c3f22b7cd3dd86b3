// Stand-in for the camera device's 3A controls: each call writes a log line; a precapture is answered done at once.
package camera2

import android.util.Log
import futures.Completer

class MeteringControl {
    fun startPrecapture(completer: Completer) {
        Log.d("MeteringControl", "startPrecapture")
        completer.set(null)
    }
}

class StateControl {
    fun reset() {
        Log.d("StateControl", "reset")
    }
}
