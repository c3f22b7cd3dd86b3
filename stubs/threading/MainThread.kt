// Replacement for outside code: the shared handler of the main thread.
package threading

import android.os.Handler
import android.os.Looper

object MainThread {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun handler() = main
}
