// Replacement for outside code: builds a future from a resolver that is handed its completer.
package adapter

import futures.Resolver
import pending.PendingResult

object FutureAdapter {
    @JvmStatic
    fun getFuture(resolver: Resolver): PendingResult = adapters.FutureAdapter.from(resolver)
}
