package app.bridge

import channel.Reply
import replies.ErrorReplies

/** Answers [reply] with [results] holding the value at index 0, or with the wrapped error. */
class ReplyCallback(private val results: ArrayList<Any?>, private val reply: Reply, kind: Int) {
    fun success(value: Any?) {
        results.add(0, value)
        reply.reply(results)
    }

    fun error(error: Throwable) = reply.reply(ErrorReplies.wrapError(error))
}
