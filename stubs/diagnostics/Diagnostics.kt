// Replacement for outside code: the crash diagnostics switch, which only logs that it started.
package diagnostics

import android.util.Log

object Diagnostics {
    @JvmStatic
    fun start() {
        Log.d("Diagnostics", "start")
    }
}
