// Replacement for outside code: crash shield that remembers the classes whose code crashed, so their code is skipped afterwards.
package crashguard

import java.util.concurrent.ConcurrentHashMap

object CrashGuard {
    @JvmField var enabled = false
    @JvmField val crashing: MutableSet<Class<*>> = ConcurrentHashMap.newKeySet()

    @JvmStatic
    fun isCrashing(type: Class<*>) = type in crashing

    /** Once the crash shield is [enabled], records [type] as crashing. */
    @JvmStatic
    fun handle(type: Class<*>, th: Throwable) { if (enabled) crashing.add(type) }
}
