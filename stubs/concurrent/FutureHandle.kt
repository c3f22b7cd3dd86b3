// Replacement for outside code: a future that can be observed, Guava's ListenableFuture.
package concurrent

import com.google.common.util.concurrent.ListenableFuture

typealias FutureHandle = ListenableFuture<Any?>
