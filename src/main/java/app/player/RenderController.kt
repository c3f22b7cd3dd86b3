package app.player

import android.os.Handler

/** Renders on the thread of [handler], when there is one. */
class RenderController(private val handler: Handler?) {
    @JvmField
    var prepared = false

    companion object {
        @JvmStatic
        fun prepare(controller: RenderController) {
            controller.prepared = true
        }

        @JvmStatic
        fun handlerOf(controller: RenderController) = controller.handler
    }
}
