// Replacement for outside code: adapts the provider function to Guava's AsyncFunction.
package adapters

import com.google.common.util.concurrent.AsyncFunction
import listenable.ListenableResult
import provider.ProviderFunction

class AsyncAdapter(private val function: ProviderFunction, kind: Int) : AsyncFunction<Any?, Any?> {
    override fun apply(input: Any?): ListenableResult = function.apply(input)
}
