// Replacement for outside code: the camera library's callback on a session's open future.
package camera

import async.Callback
import capture.CaptureSession

/** A failed open closes the session; success needs nothing. */
class OpenCallback(private val session: CaptureSession, kind: Int) : Callback {
    override fun onSuccess(result: Any?) = Unit

    override fun onFailure(t: Throwable) = session.close()
}
