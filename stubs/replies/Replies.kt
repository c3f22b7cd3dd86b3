// Replacement for outside code: the pigeon reply helpers: the error reply list, and a reply callback that keeps the answer.
package replies

object ErrorReplies {
    @JvmStatic
    fun wrapError(e: Throwable): ArrayList<Any?> = com.facebook.appevents.g_2.c(e)
}

class ReplyHandler(kind: Int) : (Result<Unit>) -> Unit {
    var result: Result<Unit>? = null

    override fun invoke(result: Result<Unit>) {
        this.result = result
    }
}
