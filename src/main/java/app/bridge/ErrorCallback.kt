package app.bridge

/** Receives an error's details, or null for no error. */
fun interface ErrorCallback {
    fun deliver(error: ErrorDetails?)
}

class ErrorDetails {
    @JvmField
    var code: String? = null

    @JvmField
    var description: String? = null
}
