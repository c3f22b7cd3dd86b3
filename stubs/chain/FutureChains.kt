// Replacement for outside code: chains futures, handing the work on to Guava's futures.
package chain

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import java.util.concurrent.Executor
import listenable.ListenableResult

object FutureChains {
    @JvmStatic
    fun transformAsync(future: ListenableResult, function: AsyncFunction<Any?, Any?>, executor: Executor): ListenableResult =
        Futures.transformAsync(future, function, executor)
}
