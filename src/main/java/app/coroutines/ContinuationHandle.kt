package app.coroutines

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** Resumes or cancels the coroutine suspended in [continuation]. */
class ContinuationHandle<T>(private val continuation: CancellableContinuation<T>) {
    /** Resumes with [value] in this thread when [dispatcher] is the coroutine's own. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun resumeOn(dispatcher: CoroutineDispatcher, value: T) = with(continuation) { dispatcher.resumeUndispatched(value) }

    fun cancel(cause: Throwable?) = continuation.cancel(cause)

    fun resumeWith(result: Result<T>) = continuation.resumeWith(result)
}
