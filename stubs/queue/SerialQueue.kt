// Replacement for outside code: a serial queue running its tasks one at a time, in order, on an executor.
package queue

import app.hooks.BoundRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialQueue(private val executor: Executor) {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    fun enqueue(task: Runnable) {
        tasks.add(BoundRunnable(27, this, task))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let(executor::execute)
    }
}
