// Stand-in for the analytics SDK's startup tracker: start() writes one Log line.
package sessiontracking

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

object StartupTracker {
    fun interface Tracker { fun start() }

    @JvmField val started = AtomicBoolean()
    @JvmField var tracker = Tracker { Log.d("StartupTracker", "start") }
}
