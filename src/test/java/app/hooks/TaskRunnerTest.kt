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
    @Before fun clear() {
        CrashGuard.crashing.clear()
        ShadowLog.clear()
    }

    fun logs() = ShadowLog.getLogs().map { it.msg }

    @Test fun kinds0To4CallTheSdkKind8NothingOthersLog() {
        for (k in listOf(0, 1, 2, 3, 4, 8, 42)) TaskRunner(k).run()
        assertEquals(listOf("qc.f", "u2_2.a", "ud.b", "InMobiSdk.b", "InMobiUnifiedIdService.a", "enableExternalFlashAeMode disabled"), logs())
    }

    @Test fun kind5StartsTheTrackerOnceUnlessCrashing() {
        val s = StartupTracker.started
        val t = StartupTracker.tracker
        s.set(false)
        repeat(2) { TaskRunner(5).run() }
        assertEquals(listOf("start"), logs())
        s.set(false)
        StartupTracker.tracker = StartupTracker.Tracker { error("x") }
        TaskRunner(5).run()
        assertTrue(s.get() && CrashGuard.isCrashing(StartupTracker::class.java))
        s.set(false)
        TaskRunner(5).run()
        assertFalse(s.get())
        StartupTracker.tracker = t
    }

    @Test fun kind6ThrowsTheTestCrash() {
        assertThrows(FirebaseCrashlyticsTestCrash::class.java) { TaskRunner(6).run() }
    }

    @Test fun kind7ChecksTheActivityManagerDropsExceptionsGuardsOthers() {
        val app = RuntimeEnvironment.getApplication()
        p_2.a = app
        ActivityMonitor.status = "old"
        TaskRunner(7).run()
        assertNull(ActivityMonitor.status)
        p_2.a = null
        TaskRunner(7).run()
        assertTrue(CrashGuard.crashing.isEmpty())
        p_2.a = object : ContextWrapper(app) { override fun getSystemService(n: String) = throw Error() }
        TaskRunner(7).run()
        assertTrue(CrashGuard.isCrashing(ActivityMonitor::class.java))
        p_2.a = null
    }
}
