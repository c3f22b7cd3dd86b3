// Replacement for outside code: a future that can be observed, Guava's ListenableFuture.
package listenable

import com.google.common.util.concurrent.ListenableFuture

typealias ListenableResult = ListenableFuture<Any?>
