// Replacement for outside code: completes a completer from a future, failing it if that is not done in time.
package resolvers

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import completer.CompleterResolver
import futures.Completer
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** A [result] not done within [timeoutMillis] is cancelled and the completer fails with a TimeoutException. */
class DelayedResolver(
    private val result: SettableFuture<Any?>,
    private val scheduler: ScheduledExecutorService,
    private val timeoutMillis: Long,
    kind: Int,
) : CompleterResolver {
    override fun attach(future: Completer): Any? {
        future.future.setFuture(Futures.withTimeout(result, timeoutMillis, TimeUnit.MILLISECONDS, scheduler))
        return "DelayedResolver[$timeoutMillis ms]"
    }
}
