// Replacement for outside code: the not-responding (ANR) watch; each new ANR of the app is saved as a report.
package activitymonitor

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
import app.hooks.TaskRunner
import instrument.ReportStore
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ActivityMonitor {
    const val PREFIX = "anr_report_"

    /** The message of the ANR seen by the last check, null when there was none. */
    @JvmField
    var status: String? = null

    @JvmField
    var scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /** The poll: runs [check] on the app's ActivityManager. */
    @JvmField
    val checkTask: Runnable = TaskRunner(7)

    @JvmStatic
    fun check(manager: ActivityManager) {
        val anr = manager.processesInErrorState?.firstOrNull { it.condition == NOT_RESPONDING }
        if (anr != null && anr.longMsg != status) ReportStore.save(PREFIX, anr.longMsg, anr.shortMsg)
        status = anr?.longMsg
    }
}
