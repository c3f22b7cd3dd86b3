// Replacement for outside code: a completion handler that keeps the outcome it is handed.
package callbacks

import coroutines.DeferredTask
import futures.Completer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

/**
 * Kind 4: the completion handler of the job [b] (a DeferredTask), completing the completer [a]
 * from the job's outcome (null cause: its value; a cancellation: cancelled; else: failed).
 */
class CompletionCallback(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : (Any?) -> Unit {
    /** The last outcome handed in. */
    @JvmField var result: Any? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(outcome: Any?) {
        result = outcome
        if (kind != 4) return
        val completer = a as Completer
        when (outcome) {
            null -> completer.set((b as DeferredTask).deferred.getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(outcome as Throwable)
        }
    }
}
