package app.chain

import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.Future

object FutureHelper {
    /** Waits for the value without being interrupted; throws ExecutionException or CancellationException. */
    @JvmStatic
    fun <V> awaitResult(future: Future<V>): V = Uninterruptibles.getUninterruptibly(future)
}
