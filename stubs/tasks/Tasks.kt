// Replacement for outside code: the receiver of a task's outcome.
package tasks

interface ResultHandler {
    fun success(result: Any?)
    fun error(error: Exception?)
}
