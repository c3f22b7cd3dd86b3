package app.chain

import com.google.common.util.concurrent.ForwardingListenableFuture
import com.google.common.util.concurrent.ListenableFuture
import futures.Completer

/** A future that [completer] completes from [inputFuture]; cancel cancels it. */
class ChainedFuture<V>(@JvmField var inputFuture: ListenableFuture<*>?) : ForwardingListenableFuture<V>() {
    @JvmField
    val completer: Completer? = Completer()

    @Suppress("UNCHECKED_CAST")
    override fun delegate() = completer!!.future as ListenableFuture<V>
}
