// Replacement for outside code: builds a future from a resolver that is handed its completer.
package adapters

import completer.CompleterResolver
import concurrent.FutureHandle
import futures.Completer
import futures.Resolver
import listenable.ListenableResult

object FutureAdapter {
    @JvmStatic
    fun toFuture(resolver: CompleterResolver): ListenableResult = resolve { resolver.attach(it) }

    @JvmStatic
    fun from(resolver: Resolver): FutureHandle = resolve { resolver.attachCompleter(it) }

    /** A resolver that throws fails the future instead. */
    private inline fun resolve(attach: (Completer) -> Any?): ListenableResult {
        val completer = Completer()
        try {
            attach(completer)
        } catch (e: Exception) {
            completer.setException(e)
        }
        return completer.future
    }
}
