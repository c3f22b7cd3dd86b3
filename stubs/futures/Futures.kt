// Replacement for outside code: future helpers, handing the work on to Guava's futures.
package futures

import async.Callback
import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor
import listenable.ListenableResult

/** Turns a value into a future. */
interface AsyncTransform {
    fun apply(input: Any?): ListenableResult
}

/** A future that has already failed with [throwable]. */
class CompletedFuture(throwable: Throwable, kind: Int) : AbstractFuture<Any?>() {
    init {
        setException(throwable)
    }
}

object FutureFactory {
    @JvmStatic
    fun immediate(value: Any?): ListenableResult = Futures.immediateFuture(value)
}

object FutureUtils {
    @JvmStatic
    fun addCallback(future: ListenableFuture<Any?>?, callback: Callback, executor: Executor) =
        Futures.addCallback(future!!, callback, executor)

    @JvmStatic
    fun nonCancellationPropagating(future: ListenableFuture<Any?>?): ListenableResult =
        Futures.nonCancellationPropagating(future!!)
}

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
