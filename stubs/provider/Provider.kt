// Replacement for outside code: CameraX's process camera provider (its setup, context and bound use cases) and the functions that hand it out.
package provider

import android.content.Context
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import support.CameraSetup

/** The one camera provider; [bound] maps each bound use case to its camera. */
class ProviderStore {
    @JvmField val lock = Any()
    @JvmField var pendingFuture: ListenableFuture<Any?>? = null
    @JvmField var setup: CameraSetup? = null
    @JvmField var context: Context? = null
    @JvmField val bound = HashMap<Any, Any>()

    companion object {
        @JvmField val instance = ProviderStore()
    }
}

/** Binds the application context to the provider and hands the provider out. */
class ContextBinder(private val context: Context, kind: Int) {
    fun apply(input: Any?) = ProviderStore.instance.also { it.context = context.applicationContext }
}

/** The provider as a future. */
class ProviderFunction(private val binder: ContextBinder, kind: Int) {
    fun apply(input: Any?): ListenableFuture<Any?> = Futures.immediateFuture(binder.apply(input))
}
