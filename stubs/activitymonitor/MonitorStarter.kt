// Replacement for outside code: the start of the ANR watch and the upload of the ANR reports saved before.
package activitymonitor

import com.facebook.b_2
import instrument.ReportStore
import org.json.JSONArray
import support.ReportReader
import java.util.concurrent.atomic.AtomicBoolean

object MonitorStarter {
    @JvmField
    val started = AtomicBoolean()

    /** Sends each valid saved ANR report; its file goes once the server took it. */
    @JvmStatic
    fun sendPending() {
        for (file in ReportStore.reportDir()?.listFiles { _, n -> n.startsWith(ActivityMonitor.PREFIX) } ?: return) {
            val report = ReportReader.read(file)
            if (report.isValid()) ReportStore.sendReports("anr_reports", JSONArray().put(report.toString()), b_2(report, 1))
        }
    }
}
