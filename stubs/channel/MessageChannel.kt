// Replacement for outside code: a named message channel that sends through the engine's messenger.
package channel

import messaging.ReplyReceiver
import messenger.MessageTransport

class MessageChannel(
    @JvmField val messenger: MessageTransport,
    @JvmField val name: String,
    @JvmField val codec: Any?,
    @JvmField val taskQueue: Any?,
    kind: Int,
) {
    fun send(message: Any?, reply: ReplyReceiver?) {
        messenger.send(name, message, reply)
    }
}
