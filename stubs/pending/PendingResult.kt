// Replacement for outside code: a future that can be observed, Guava's ListenableFuture.
package pending

import com.google.common.util.concurrent.ListenableFuture

typealias PendingResult = ListenableFuture<Any?>
