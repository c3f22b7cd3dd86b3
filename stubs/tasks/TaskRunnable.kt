// Replacement for outside code: small camera control steps run on the control's executor, by kind.
package tasks

import camera2.ControlCore
import camera2.ResultWaiter
import futures.Completer

class TaskRunnable(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        val control = a as ControlCore
        when (kind) {
            16 -> (b as Completer).set(control.updateSessionConfig())
            else -> control.removeResultListener(b as ResultWaiter) // 22
        }
    }
}
