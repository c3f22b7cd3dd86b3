// Replacement: not the ad SDK's class, but a Runnable that carries the project's own camera work, by kind.
package com.vungle.ads.internal.load

class d_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                // KIND 15: CameraApiHandler's provider listener: replies the provider's id, or why it failed.
                val callback = c as app.bridge.ReplyCallback
                val id = try {
                    (a as app.bridge.CameraProviderHost).idOf((b as java.util.concurrent.Future<*>).get()!!)
                } catch (e: Throwable) {
                    return callback.error((e as? java.util.concurrent.ExecutionException)?.cause ?: e)
                }
                callback.success(id)
            }
            24 -> {
                // KIND 24: screen flash start; the listener that completes the completer c is kept in b.
                val done = Runnable { (c as futures.Completer).set(null) }
                (b as java.util.concurrent.atomic.AtomicReference<Any?>).set(done)
                (a as capture.ScreenFlashControl).apply(done)
            }
            25 -> {
                // KIND 25: focus and metering start; the action c takes effect and completes the completer b.
                (a as capture.FocusController).action = c as cameracore.MeteringAction
                (b as futures.Completer).set(c)
            }
            else -> {
                // KIND 26: zoom ratio set from the zoom state c, then the completer b is completed.
                (a as zoom.ZoomController).ratio = (c as camerastate.ZoomSettings).ratio
                (b as futures.Completer).set(null)
            }
        }
    }
}
