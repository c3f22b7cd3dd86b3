// Replacement for outside code: one saved crash report, read from its file.
package support

import org.json.JSONObject
import java.io.File

class ReportReader(@JvmField val file: File, private val json: JSONObject?) {
    /** A report needs its call stack and time. */
    fun isValid() = json != null && json.has("callstack") && json.has("timestamp")

    override fun toString() = json.toString()

    companion object {
        @JvmStatic
        fun read(file: File) = ReportReader(file, try { JSONObject(file.readText()) } catch (e: Exception) { null })
    }
}
