// Replacement for outside code: the camera library's executor that runs tasks on the main thread.
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object CameraExecutors {
    @JvmStatic
    fun mainExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
