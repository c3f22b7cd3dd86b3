// Replacement for outside code: the uncaught-exception handler that saves a crash report, then hands on to the previous one.
package crashhandling

import filters.NameFilter
import instrument.ReportStore

class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            ReportStore.save(NameFilter(7).prefix, e.stackTraceToString(), e.toString())
        } finally {
            previous?.uncaughtException(t, e)
        }
    }

    companion object {
        @JvmField
        val lock = Any()

        /** The installed handler, null until one is. */
        @JvmField
        var instance: CrashHandler? = null
    }
}
