// Replacement for outside code: the two ends of a channel message, handler and reply receiver.
package messaging

import channel.Reply

interface MessageHandler {
    fun onMessage(message: Any?, reply: Reply)
}

interface ReplyReceiver {
    fun onReply(result: Any?)
}
