/*
 * Tests TaskRunner, whose integer kind picks one action. Some kinds make an SDK call or start
 * StartupTracker, one throws the Crashlytics test crash, and one reads the activity manager
 * through the context stored in p_2.a. Failures in kinds 5 and 7 are reported to CrashGuard, not
 * thrown.
 */
package app.hooks

import activitymonitor.ActivityMonitor
import android.content.ContextWrapper
import com.facebook.p_2
import crashguard.CrashGuard
import io.flutter.plugins.firebase.crashlytics.FirebaseCrashlyticsTestCrash
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import sessiontracking.StartupTracker

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    /**
     * CrashGuard and ShadowLog are global, so both are reset before and after each test.
     */
    @Before @After fun clear() {
        CrashGuard.crashing.clear()
        CrashGuard.enabled = false
        ShadowLog.clear()
    }

    fun logs() = ShadowLog.getLogs().joinToString { it.msg }

    @Test fun kinds0To4CallTheSdk8NothingOthersLog() {
        // Kinds 0 to 4 each log one SDK call, kind 8 logs that a mode is disabled, and kind 42
        // logs nothing.
        for (k in listOf(0, 1, 2, 3, 4, 8, 42)) TaskRunner(k).run()
        assertEquals("qc.f, u2_2.a, ud.b, InMobiSdk.b, InMobiUnifiedIdService.a, enableExternalFlashAeMode disabled", logs())
    }

    @Test fun kind5StartsTheTrackerOnce() {
        CrashGuard.enabled = true
        val s = StartupTracker.started
        val t = StartupTracker.tracker
        s.set(false)
        // With the flag cleared, two runs log "start" only once, because the first run sets
        // started.
        repeat(2) { TaskRunner(5).run() }
        // A tracker that throws. Each run below clears the flag first, so the failure path runs
        // twice.
        StartupTracker.tracker = StartupTracker.Tracker { error("x") }
        for (i in 1..2) {
            s.set(false)
            TaskRunner(5).run()
        }
        StartupTracker.tracker = t
        assertEquals("start", logs())
        // The failing tracker leaves started false and marks StartupTracker as crashing instead of
        // throwing.
        assertTrue(CrashGuard.isCrashing(StartupTracker::class.java) && !s.get())
    }

    @Test fun kind6ThrowsTheTestCrash() {
        assertThrows(FirebaseCrashlyticsTestCrash::class.java) { TaskRunner(6).run() }
    }

    @Test fun kind7ChecksTheActivityManager() {
        CrashGuard.enabled = true
        val app = RuntimeEnvironment.getApplication()
        ActivityMonitor.status = "old"
        // Both a real context and null leave the status cleared and report no crash.
        for (c in listOf(app, null)) {
            p_2.a = c
            TaskRunner(7).run()
        }
        assertTrue(ActivityMonitor.status == null && CrashGuard.crashing.isEmpty())
        // A context whose getSystemService throws makes kind 7 mark ActivityMonitor as crashing.
        p_2.a = object : ContextWrapper(app) { override fun getSystemService(n: String) = throw Error() }
        TaskRunner(7).run()
        p_2.a = null
        assertTrue(CrashGuard.isCrashing(ActivityMonitor::class.java))
    }
}
