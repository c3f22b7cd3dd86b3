// Replacement for outside code: the camera library's callback on a session's open future.
package camera

import capture.CaptureSession
import com.google.common.util.concurrent.FutureCallback

/** A failed open closes the session; success needs nothing. */
class OpenCallback(private val session: CaptureSession, kind: Int) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) = Unit

    override fun onFailure(t: Throwable) = session.close()
}
