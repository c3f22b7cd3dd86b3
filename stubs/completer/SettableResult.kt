// Replacement for outside code: a future completed by whoever holds it, Guava's SettableFuture.
package completer

import com.google.common.util.concurrent.SettableFuture

typealias SettableResult = SettableFuture<Any?>
