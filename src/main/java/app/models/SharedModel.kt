package app.models

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** A model shared by [refCount] users; the last release closes [worker]. */
class SharedModel(@JvmField val worker: ModelWorker) {
    @JvmField
    val refCount = AtomicInteger()

    @JvmField
    val active = AtomicBoolean(true)

    companion object {
        @JvmField
        var closed = false
    }
}

/** Runs the model; zzc closes it. */
class ModelWorker {
    @JvmField
    var closed = false

    fun zzc() {
        closed = true
    }
}
