// Replacement for outside code: the resolver that sets the camera up for the shared provider future.
package wiring

import completer.CompleterResolver
import futures.Completer
import provider.ProviderStore
import support.CameraSetup

class FutureResolver(kind: Int, private val store: ProviderStore, private val setup: CameraSetup) : CompleterResolver {
    override fun attach(future: Completer): Any? {
        setup.init()
        store.setup = setup
        return future.set(null)
    }
}
