package app.completion

import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.Future

object FutureWaits {
    /** Waits for the value without being interrupted; throws ExecutionException or CancellationException. */
    @JvmStatic
    fun <V> awaitDone(future: Future<V>): V = Uninterruptibles.getUninterruptibly(future)
}
