// Replacement for outside code: the executor that runs a task on the calling thread.
package executors

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

object ExecutorProvider {
    @JvmStatic
    fun direct(): Executor = MoreExecutors.directExecutor()
}
