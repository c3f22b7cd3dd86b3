package app.futures

import com.google.common.util.concurrent.Futures
import java.util.concurrent.Future

object FutureValues {
    /** The value of a done future; throws ExecutionException or CancellationException otherwise. */
    @JvmStatic
    fun <V> getDone(future: Future<V>): V = Futures.getDone(future)
}
