// Replacement for outside code: the camera control core: its executor, capture result listeners and session config updates.
package camera2

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class ControlCore(@JvmField val executor: Executor) {
    @JvmField
    val meteringControl = MeteringControl()

    @JvmField
    val stateControl = StateControl()

    @JvmField
    val resultListeners = CopyOnWriteArrayList<ResultWaiter>()

    /** Number of the latest session config update. */
    @JvmField
    var sessionConfigVersion = 0L

    fun addResultListener(listener: ResultWaiter) {
        resultListeners.add(listener)
    }

    fun removeResultListener(listener: ResultWaiter) {
        resultListeners.remove(listener)
    }

    /** Hands a capture result to every listener. */
    fun onCaptureResult(result: Any?) {
        for (listener in resultListeners) listener.onCaptureResult(result)
    }

    /** Applies the session config and returns the update's number. */
    fun updateSessionConfig() = ++sessionConfigVersion
}
