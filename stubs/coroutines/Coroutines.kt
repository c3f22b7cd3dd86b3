// Replacement for outside code: a coroutine job and its deferred value, handing on to kotlinx-coroutines.
package coroutines

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.InternalCoroutinesApi

interface CoroutineTask {
    fun addCompletionHandler(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit)
}

class DeferredTask(@JvmField val deferred: Deferred<Any?>) : CoroutineTask {
    @OptIn(InternalCoroutinesApi::class)
    override fun addCompletionHandler(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit) {
        deferred.invokeOnCompletion(onCancelling, invokeImmediately, handler)
    }
}
