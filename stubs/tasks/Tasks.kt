// Replacement for outside code: the receiver of a task's outcome and the registry of pending tasks.
package tasks

interface ResultHandler {
    fun success(result: Any?)
    fun error(error: Exception?)
}

object TaskRegistry {
    @JvmField
    val pending = HashSet<Any?>()
}
