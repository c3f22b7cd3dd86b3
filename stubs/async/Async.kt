// Replacement for outside code: future callbacks and the shared null future, on Guava's futures.
package async

import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import concurrent.FutureHandle

typealias Callback = FutureCallback<Any?>

object Immediate {
    @JvmField
    val NULL_FUTURE: FutureHandle = Futures.immediateFuture(null)
}
