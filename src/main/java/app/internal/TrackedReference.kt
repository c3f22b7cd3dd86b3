package app.internal

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

/** A phantom reference kept in [pending] until it is cleared. */
class TrackedReference(referent: Any, queue: ReferenceQueue<Any>, @JvmField val pending: MutableSet<TrackedReference>) :
    PhantomReference<Any>(referent, queue) {
    init {
        pending.add(this)
    }
}
