// Replacement for outside code: builds a future from a resolver that is handed its completer.
package adapter

import com.google.common.util.concurrent.ListenableFuture
import futures.Resolver

object FutureAdapter {
    @JvmStatic
    fun getFuture(resolver: Resolver): ListenableFuture<Any?> = adapters.FutureAdapter.from(resolver)
}
