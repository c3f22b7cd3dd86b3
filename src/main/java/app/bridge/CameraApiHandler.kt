/*
 * Routes channel messages to a CameraHost, one operation per handler, fixed by the kind given at
 * construction. The synchronous operations unpack positional arguments, turn numeric ids into
 * Long, call the host, and reply once with either a one-element list or a wrapped error. Kind 0
 * works differently. It shares one setup future through ProviderStore, chains a provider lookup
 * onto it, and answers from a listener on the main executor. It needs the host's context to be
 * set.
 */
package app.bridge

import android.content.Context

import adapters.AsyncAdapter
import camera.CameraHost
import channel.Reply
import compat.ContextUtils
import adapters.FutureAdapter
import messaging.MessageHandler
import provider.ContextBinder
import provider.ProviderFunction
import provider.ProviderStore
import replies.ErrorReplies
import support.CameraSetup
import com.google.common.util.concurrent.Futures
import executors.ExecutorProvider
import wiring.FutureResolver

/**
 * Kind 0 gets the provider, 1 fetches, 2 creates, 3 finds, 4 updates, and any other value removes.
 */
class CameraApiHandler(val api: CameraHost, val kind: Int) : MessageHandler {
    override fun onMessage(args: Any?, reply: Reply) {
        when (kind) {
            0 -> {
                val results = ArrayList<Any?>()
                val callback = ReplyCallback(results, reply, 2)
                // The check fails before the store is touched, so a missing context leaves no
                // pending future behind.
                val context = api.context as Context?
                    ?: throw IllegalStateException("Context must be set to get ProcessCameraProvider instance.")

                val store = ProviderStore.instance
                // Creates the shared camera future only once.
                val cameraFuture = synchronized(store.lock) {
                    var pending = store.pendingFuture
                    if (pending == null) {
                        val setup = CameraSetup(context)
                        // The future is stored while the lock is still held, so a concurrent kind
                        // 0 call on another handler waits and then reuses this same future.
                        pending = FutureAdapter.toFuture(FutureResolver(10, store, setup))
                        store.pendingFuture = pending
                    }
                    pending
                }

                val binder = ContextBinder(context, 0)
                val providerFunction = ProviderFunction(binder, 0)
                val executor = ExecutorProvider.direct()
                // The provider step runs on a direct executor, on whichever thread completes the
                // setup future. The listener added next runs on the context's main executor, where
                // the callback receives the outcome.
                val providerFuture = Futures.transformAsync(cameraFuture, AsyncAdapter(providerFunction, 12), executor)
                providerFuture.addListener(
                    com.vungle.ads.internal.load.d_2(api, providerFuture, callback, 15),
                    ContextUtils.getMainExecutor(api.context as Context?)
                )
            }
            1 -> {
                var results: ArrayList<Any?> = ArrayList()
                // The cast sits outside the try, so an args value that is not an ArrayList throws
                // out of onMessage instead of becoming an error reply. A null id stays null, and
                // an Int such as 7 becomes 7L.
                val cameraId = (args as ArrayList<*>)[0] as Number?
                try {
                    results.add(0, api.fetch(cameraId?.toLong()))
                } catch (e: Throwable) {
                    // On failure the whole list is replaced by the wrapped error, so the reply
                    // carries either the result at index 0 or the error form, not both.
                    results = ErrorReplies.wrapError(e)
                }
                reply.reply(results)
            }
            2 -> {
                var results: ArrayList<Any?> = ArrayList()
                val arguments = args as ArrayList<*>
                val cameraId = arguments[0] as Number?
                val secondId = arguments[1] as Number?
                val values = arguments[2] as List<*>?
                try {
                    results.add(0, api.create(cameraId?.toLong(), secondId?.toLong(), values))
                } catch (e: Throwable) {
                    results = ErrorReplies.wrapError(e)
                }
                reply.reply(results)
            }
            3 -> {
                var results: ArrayList<Any?> = ArrayList()
                val arguments = args as ArrayList<*>
                val cameraId = arguments[0] as Number?
                val secondId = arguments[1] as Number?
                try {
                    results.add(0, api.find(cameraId?.toLong(), secondId?.toLong()))
                } catch (e: Throwable) {
                    results = ErrorReplies.wrapError(e)
                }
                reply.reply(results)
            }
            4 -> {
                var results: ArrayList<Any?> = ArrayList()
                val arguments = args as ArrayList<*>
                val cameraId = arguments[0] as Number?
                val values = arguments[1] as List<*>?
                try {
                    api.update(cameraId?.toLong(), values)
                    // Because update returns nothing, a single null at index 0 marks success.
                    results.add(0, null)
                } catch (e: Throwable) {
                    results = ErrorReplies.wrapError(e)
                }
                reply.reply(results)
            }
            else -> {
                var results: ArrayList<Any?> = ArrayList()
                val cameraId = (args as ArrayList<*>)[0] as Number?
                try {
                    api.remove(cameraId?.toLong())
                    results.add(0, null)
                } catch (e: Throwable) {
                    results = ErrorReplies.wrapError(e)
                }
                reply.reply(results)
            }
        }
    }
}
