// Replacement for outside code: the answer to a method call on a channel, a success or an error.
package channel

interface ResultCallback {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)
}
