// Replacement for outside code: builds a future from a resolver that is handed its completer.
package adapters

import com.google.common.util.concurrent.ListenableFuture
import completer.CompleterResolver
import futures.Completer
import futures.Resolver

object FutureAdapter {
    @JvmStatic
    fun toFuture(resolver: CompleterResolver): ListenableFuture<Any?> = resolve { resolver.attach(it) }

    @JvmStatic
    fun from(resolver: Resolver): ListenableFuture<Any?> = resolve { resolver.attachCompleter(it) }

    /** A resolver that throws fails the future instead. */
    private inline fun resolve(attach: (Completer) -> Any?): ListenableFuture<Any?> {
        val completer = Completer()
        try {
            attach(completer)
        } catch (e: Exception) {
            completer.setException(e)
        }
        return completer.future
    }
}
