// Replacement for outside code: the context helper that gives the main thread's executor.
package compat

import android.content.Context
import java.util.concurrent.Executor

object ContextUtils {
    @JvmStatic
    fun getMainExecutor(context: Context?): Executor = context!!.mainExecutor
}
