// Replacement for outside code: the camera library's session opener and its flash and focus controls.
package capture

import cameracore.MeteringAction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

/** Opens a capture session in two steps; [state] is 0 new, 1 prepared, 2 started. */
class SessionStarter {
    @JvmField var state = 0

    fun prepare() {
        state = 1
    }

    fun startFuture(): ListenableFuture<Any?> =
        if (state == 1) {
            state = 2
            Futures.immediateFuture(this)
        } else {
            Futures.immediateFailedFuture(IllegalStateException("Session not prepared"))
        }
}

open class CaptureSessionBase

/** Lights the screen as a flash for captures by the front camera. */
class ScreenFlashControl(@JvmField val scheduler: ScheduledExecutorService) {
    @JvmField var lit = false

    /** Lights the screen, then tells [done] it is lit. */
    fun apply(done: Runnable) {
        lit = true
        done.run()
    }
}

/** Focus and metering, run on [executor]; [action] is the metering action in effect. */
class FocusController(@JvmField val executor: Executor) {
    @JvmField var action: MeteringAction? = null
}
