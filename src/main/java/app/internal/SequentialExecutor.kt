package app.internal

import app.runner.DispatchRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs queued tasks one at a time, in order, on [executor]. */
class SequentialExecutor(private val executor: Executor) : Executor {
    @JvmField
    val lock = Any()
    private val queue = ArrayDeque<Runnable>()
    private var running = false

    override fun execute(task: Runnable) {
        synchronized(lock) {
            queue.add(task)
            if (!running) scheduleNext()
        }
    }

    /** Under [lock]: hands the next task to the executor, or goes idle when none is queued. */
    fun scheduleNext() {
        val next = queue.poll()
        running = next != null
        if (next != null) executor.execute(DispatchRunnable(6, this, next))
    }
}
