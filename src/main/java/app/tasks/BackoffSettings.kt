package app.tasks

import java.util.Date

/** How many stream connections failed in a row, and until when the next attempt waits. */
class BackoffSettings {
    @JvmField var failures = 0
    @JvmField var endTime: Date = NO_BACKOFF

    fun setBackoff(failures: Int, endTime: Date) {
        this.failures = failures
        this.endTime = endTime
    }

    companion object {
        /** An end time long past: the next attempt does not wait. */
        @JvmField val NO_BACKOFF = Date(-1L)
    }
}
