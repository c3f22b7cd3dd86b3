// Replacement for outside code: a capture result listener whose future completes with the first result its filter accepts.
package camera2

import adapters.FutureAdapter
import app.bridge.CallbackAdapter
import com.google.common.util.concurrent.ListenableFuture
import filters.ResultFilter
import futures.Completer

class ResultWaiter(@JvmField val filter: ResultFilter) {
    @JvmField
    var completer: Completer? = null

    /** Building it hands the completer to this waiter (CallbackAdapter's default branch). */
    @JvmField
    val future = Pending(FutureAdapter.from(CallbackAdapter(this, 12)))

    fun onCaptureResult(result: Any?) {
        if (filter.accept(result)) completer?.set(result)
    }

    class Pending(@JvmField val delegate: ListenableFuture<Any?>) : ListenableFuture<Any?> by delegate
}
