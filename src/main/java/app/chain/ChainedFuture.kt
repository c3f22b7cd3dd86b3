package app.chain

import app.runner.ObservableFuture
import com.google.common.util.concurrent.ForwardingListenableFuture
import futures.Completer

/** A future that [completer] completes from [inputFuture]; cancel cancels it. */
class ChainedFuture<V>(@JvmField var inputFuture: ObservableFuture<*>?) : ForwardingListenableFuture<V>() {
    @JvmField
    val completer: Completer? = Completer()

    @Suppress("UNCHECKED_CAST")
    override fun delegate() = completer!!.future as ObservableFuture<V>
}
