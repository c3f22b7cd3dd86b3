// Replacement for outside code: one saved error report.
package errorreports

import org.json.JSONObject

class ErrorReport {
    @JvmField
    var fileName: String? = null
    @JvmField
    var timestamp: Long? = null
    @JvmField
    var message: String? = null

    /** The JSON sent for this report. */
    override fun toString() = JSONObject().put("timestamp", timestamp).put("error_message", message).toString()
}
