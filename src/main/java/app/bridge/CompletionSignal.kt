package app.bridge

/** Told once a call has completed. */
fun interface CompletionSignal {
    fun signal()
}
