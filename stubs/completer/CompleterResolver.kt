// Replacement for outside code: the resolver that adapters.FutureAdapter.toFuture hands a completer.
package completer

import futures.Completer

interface CompleterResolver {
    fun attach(future: Completer): Any?
}
