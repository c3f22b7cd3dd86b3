// Replacement for outside code: argument and state checks.
package checks

object Guard {
    @JvmStatic
    fun checkState(message: String, expression: Boolean) = check(expression) { message }
}
