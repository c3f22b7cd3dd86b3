package app.session

/** Sends a method call's answer back; the last answer stays in [result]. */
class ResultSender {
    @JvmField
    var result: Any? = null

    fun success(value: String) {
        result = value
    }

    fun error(code: String, message: String?, details: String) {
        result = listOf(code, message, details)
    }
}
