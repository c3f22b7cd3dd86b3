// Replacement for outside code: the upload callback; once the server took the reports it deletes their files.
package com.facebook

import errorreports.ErrorReport
import instrument.ReportStore
import org.json.JSONObject
import support.ReportReader
import java.io.File

/** [value] is one crash report for kind 1, the list of error reports for kind 2. */
class b_2(private val value: Any?, private val kind: Int) {
    fun onCompleted(response: JSONObject) {
        if (!response.optBoolean("success")) return
        if (kind == 1) (value as ReportReader).file.delete()
        else for (r in value as List<*>) File(ReportStore.reportDir(), (r as ErrorReport).fileName!!).delete()
    }
}
