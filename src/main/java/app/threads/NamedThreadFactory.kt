/*
 * Creates threads that all share one fixed name and the configured daemon flag.
 */
package app.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
    @JvmField val name: String,
    @JvmField val daemon: Boolean
) : ThreadFactory {

    override fun newThread(r: Runnable): Thread {
        val t = Thread(r, name)
        t.isDaemon = daemon
        return t
    }
}
