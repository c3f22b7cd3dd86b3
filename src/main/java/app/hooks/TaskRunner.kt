/*
 * Each kind maps to a fixed task with no arguments. These are static entry points, a one-time
 * tracker start, a test crash, or an activity-manager check. The guarded kinds skip their work
 * while CrashGuard flags their class and pass failures to CrashGuard.handle.
 */
package app.hooks

import android.app.ActivityManager
import android.content.Context
import android.util.Log

import activitymonitor.ActivityMonitor
import com.facebook.p_2
import com.inmobi.media.qc
import com.inmobi.media.u2_2
import com.inmobi.media.ud
import com.inmobi.sdk.InMobiSdk
import com.inmobi.unifiedId.InMobiUnifiedIdService
import crashguard.CrashGuard
import sessiontracking.StartupTracker

import io.flutter.plugins.firebase.crashlytics.FirebaseCrashlyticsTestCrash

// Runs one of several background tasks, chosen by kind.
class TaskRunner(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                qc.f()
            }
            1 -> {
                u2_2.a()
            }
            2 -> {
                ud.b()
            }
            3 -> {
                InMobiSdk.b()
            }
            4 -> {
                InMobiUnifiedIdService.a()
            }
            5 -> {
                if (!CrashGuard.isCrashing(StartupTracker::class.java)) {
                    try {
                        val atomic = StartupTracker.started
                        // The tracker starts only on a run that finds the flag false; any later
                        // run leaves it alone.
                        if (!atomic.get()) {
                            atomic.set(true)
                            StartupTracker.tracker.start()
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handle(StartupTracker::class.java, th)
                    }
                }
            }
            6 -> {
                // This throws every time and nothing here catches it, so it leaves run() on the
                // calling thread.
                throw FirebaseCrashlyticsTestCrash()
            }
            7 -> {
                if (!CrashGuard.isCrashing(ActivityMonitor::class.java)) {
                    try {
                        val application = p_2.a()
                        ActivityMonitor.check(application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    } catch (e: Exception) {
                    } catch (th2: Throwable) {
                        // Only throwables that are not Exceptions, such as Errors, reach
                        // CrashGuard. An Exception from the lookup or the check ends the run
                        // without being reported.
                        CrashGuard.handle(ActivityMonitor::class.java, th2)
                    }
                }
            }
            8 -> {
            }
            else -> {
                // Kind 9 and any other value outside 0 to 8 only write this debug line.
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled")
            }
        }
    }
}
