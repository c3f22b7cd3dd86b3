/*
 * For both daemon flags, makes sure the factory builds a thread named "n" with that flag that has
 * not been started.
 */
package app.threads

import org.junit.Assert.assertEquals
import org.junit.Test

class NamedThreadFactoryTest {
    @Test fun makesUnstartedThreadsWithNameAndDaemonFlag() {
        for (d in listOf(true, false)) {
            val t = NamedThreadFactory("n", d).newThread {}
            assertEquals(listOf("n", d, Thread.State.NEW), listOf(t.name, t.isDaemon, t.state))
        }
    }
}
