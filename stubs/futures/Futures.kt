// Replacement for outside code: the completer a resolver is handed, completing a Guava future.
package futures

import com.google.common.util.concurrent.SettableFuture

/** Completes the future that a [Resolver] was handed. */
class Completer {
    @JvmField
    val future: SettableFuture<Any?> = SettableFuture.create()

    fun set(value: Any?): Boolean = future.set(value)

    fun setException(t: Throwable?): Boolean = future.setException(t ?: NullPointerException())

    fun setCancelled(): Boolean = future.cancel(false)
}

/** Starts the work that completes [completer]; the result only labels it. */
interface Resolver {
    fun attachCompleter(completer: Completer): Any?
}
