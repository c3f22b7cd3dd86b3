// Replacement for outside code: adapts the provider function to Guava's AsyncFunction.
package adapters

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import provider.ProviderFunction

class AsyncAdapter(private val function: ProviderFunction, kind: Int) : AsyncFunction<Any?, Any?> {
    override fun apply(input: Any?): ListenableFuture<Any?> = function.apply(input)
}
