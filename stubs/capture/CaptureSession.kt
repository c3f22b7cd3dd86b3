// Replacement for outside code: the camera library's capture session opener and the repository of its sessions.
package capture

import android.os.Handler
import com.google.common.util.concurrent.ListenableFuture
import futures.Completer
import logging.Logger

class CaptureSession(@JvmField val repository: Repository, @JvmField val handler: Handler?, @JvmField val sessionQuirk: Quirk) {
    /** When [enabled], only one session may stay open on the device. */
    class Quirk(@JvmField val enabled: Boolean)

    /** The camera's open sessions and those being opened. */
    class Repository {
        @JvmField
        val sessions = ArrayList<CaptureSession>()

        @JvmField
        val opening = ArrayList<CaptureSession>()

        fun getSessions() = ArrayList(sessions)

        fun onOpening(session: CaptureSession) {
            opening += session
        }
    }

    @JvmField
    val lock = Any()

    @JvmField
    var disabled = false

    @JvmField
    var closed = false

    @JvmField
    var openFuture: ListenableFuture<Any?>? = null

    @JvmField
    var openCompleter: Completer? = null

    /** Surfaces kept in use while the session opens. */
    @JvmField
    var surfaces: List<*>? = null

    fun close() {
        closed = true
    }

    fun log(message: String) = Logger.debug("CaptureSession", message)

    fun holdSurfaces(list: List<*>) {
        surfaces = list
    }
}
