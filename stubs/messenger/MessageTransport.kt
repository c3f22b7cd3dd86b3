// Stand-in for the messenger of the engine on the far side of a message channel: keeps what is sent and answers.
package messenger

import android.util.Log
import messaging.ReplyReceiver

open class MessageTransport {
    /** Channel name and message of each send, in order. */
    @JvmField
    val sent = ArrayList<Pair<String, Any?>>()

    /** The receiver of each send's answer, in order. */
    @JvmField
    val replies = ArrayList<ReplyReceiver?>()

    /** What the far side answers; an empty list is a success. */
    @JvmField
    var answer: Any? = listOf<Any?>()

    fun send(channel: String, message: Any?, reply: ReplyReceiver?) {
        Log.d("MessageTransport", "send on $channel")
        sent.add(channel to message)
        replies.add(reply)
        reply?.onReply(answer)
    }
}
