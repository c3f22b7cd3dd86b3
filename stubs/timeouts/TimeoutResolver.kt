// Replacement for outside code: completes with a future's outcome, or with null (kind 2) when it takes over timeoutMillis.
package timeouts

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import futures.Completer
import futures.Resolver
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class TimeoutResolver(
    private val future: ListenableFuture<Any?>,
    private val scheduler: ScheduledExecutorService,
    private val timeoutMillis: Long,
    kind: Int,
) : Resolver {
    /** On timeout the waited future is cancelled, so its own listeners see the wait end. */
    override fun attachCompleter(completer: Completer): Any? {
        val direct = MoreExecutors.directExecutor()
        future.addListener({
            try {
                completer.set(Futures.getDone(future))
            } catch (e: ExecutionException) {
                completer.setException(e.cause)
            } catch (e: CancellationException) {
                completer.setCancelled()
            }
        }, direct)
        if (!future.isDone) {
            val timeout = scheduler.schedule({
                completer.set(null)
                future.cancel(true)
            }, timeoutMillis, TimeUnit.MILLISECONDS)
            future.addListener({ timeout.cancel(true) }, direct)
        }
        return "TimeoutFuture[$future]"
    }
}
