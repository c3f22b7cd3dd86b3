// Replacement for outside code: the reply a message handler answers a channel message with.
package channel

interface Reply {
    fun reply(reply: Any?)
}
