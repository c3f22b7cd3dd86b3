package app.work

import app.workspec.WorkItem

/** Schedules work with [scheduler] once its delay has passed. */
class DelayedWorkScheduler(@JvmField val scheduler: WorkScheduler) {
    companion object {
        const val TAG = "DelayedWorkScheduler"
    }
}

fun interface WorkScheduler {
    fun schedule(item: WorkItem)
}
