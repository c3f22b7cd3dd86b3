// Replacement for outside code: the still capture pipeline, its pre/post capture steps and capture callback.
package camera2

import futures.Completer
import java.util.concurrent.ScheduledExecutorService

class CapturePipeline(
    @JvmField val control: ControlCore,
    @JvmField val scheduler: ScheduledExecutorService,
    @JvmField val timeoutNanos: Long,
)

class PrecaptureTask(@JvmField val control: ControlCore) {
    @JvmField
    val state = State()

    class State {
        @JvmField
        var precaptureTriggered = false
    }
}

class PostCaptureTask(@JvmField val control: ControlCore)

/** Completes [completer] with the capture's result. */
class CompleterCallback(kind: Int, @JvmField val completer: Completer) {
    fun onCaptureCompleted(result: Any?) {
        completer.set(result)
    }
}
