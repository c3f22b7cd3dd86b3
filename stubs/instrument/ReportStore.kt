// Replacement for outside code: the report folder, its JSON files, and their upload as one POST request.
package instrument

import com.facebook.b_2
import com.facebook.p_2
import com.facebook.y_2
import com.facebook.z_2
import org.json.JSONArray
import org.json.JSONObject
import requests.RequestFactory
import java.io.File

object ReportStore {
    /** files/instrument of the app, null before the SDK has a context or when it can't be made. */
    @JvmStatic
    fun reportDir(): File? = p_2.a?.let { File(it.filesDir, "instrument").takeIf { d -> d.isDirectory || d.mkdirs() } }

    @JvmStatic
    fun readJson(name: String): JSONObject? = try {
        JSONObject(File(reportDir(), name).readText())
    } catch (e: Exception) {
        null
    }

    /** Writes a report named [prefix] and the time. */
    @JvmStatic
    fun save(prefix: String, callstack: String?, reason: String?) {
        val now = System.currentTimeMillis()
        val json = JSONObject().put("callstack", callstack).put("reason", reason).put("timestamp", now / 1000)
        File(reportDir() ?: return, "$prefix$now.json").writeText(json.toString())
    }

    /** Sends [reports] under [type]; [callback] learns the outcome. */
    @JvmStatic
    fun sendReports(type: String, reports: JSONArray, callback: b_2) {
        if (reports.length() == 0) return
        val body = JSONObject().put(type, reports.toString())
        val request = RequestFactory.createPost(null, String.format("%s/instruments", p_2.b()), body, callback)
        y_2(z_2(listOf(request))).executeOnExecutor(p_2.c())
    }
}
