/*
 * Tests BoundRunnable, which takes a kind and two objects. Kinds 0 to 26 and any other number each
 * make one SDK call that is logged under "InMobi". Kind 27 belongs to SerialQueue, which runs
 * tasks one at a time. Kind 28 sends a custom event, gated by the global CrashGuard state.
 */
package app.hooks

import android.app.ApplicationExitInfo
import android.view.WindowInsets
import com.facebook.appevents.e_2
import com.inmobi.ads.*
import com.inmobi.media.*
import com.inmobi.sdk.SdkInitializationListener
import crashguard.CrashGuard
import customevents.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog.getLogsForTag
import queue.SerialQueue

@RunWith(RobolectricTestRunner::class)
class BoundRunnableTest {
    /**
     * Joins every message logged under the tag with single spaces so that one string can be
     * compared.
     */
    fun logs(tag: String) = getLogsForTag(tag).joinToString(" ") { it.msg }

    /**
     * The list index is the kind, so each pair's place fixes which branch runs, and the expected
     * log follows the same order.
     */
    @Test fun kinds0To26AndDefaultMakeTheirSdkCall() {
        val c = RuntimeEnvironment.getApplication()
        listOf(C0_2() to Yb(), H5_2() to j8_2(), Y7_2() to b8(), M0_2() to ApplicationExitInfo(), M5_2() to P1_2(),
            N1_2() to P6_2(), linkedMapOf<Int, Int>() to N5_2(), Sa() to Va(), c to T0_2(), { x: Int -> x } to V9(),
            k_2() to "s", T1_2() to L4_2(), k7_2() to Tc(), m6_2() to c, o1_2() to InMobiAudio(), pc() to null, 1 to c,
            WindowInsets.Builder().build() to c, linkedMapOf<Int, Int>() to c, tc() to n1_2(), tc() to Yb(), tc() to "s",
            tc() to ByteArray(0), tc() to AdMetaInfo(), C0_2() to x7_2(), w5_2() to q0_2(), null to y7_2(),
        ).forEachIndexed { k, (a, b) -> BoundRunnable(k, a, b).run() }
        // 99 matches no listed kind and goes to the default branch, which logs InMobiSdk.c.
        BoundRunnable(99, object : SdkInitializationListener {}, "id").run()
        // The two-argument constructor sets kind 24, so it logs u0_2.a a second time.
        BoundRunnable(x7_2(), C0_2()).apply { run(); assertEquals(24, kind) }
        assertEquals("C0_2.a H5_2.a K8_2.a M0_2.a M5_2.a P6_2.a R5_2.a Sa.a T0_2.a W9.a d1_2.b f2_2.a k7_2.a m6_2.a o1_2.a pc.a " +
            "t3_2.a t3_2.b t3_2.a tc.a tc.a tc.a tc.a tc.a u0_2.a w5_2.a y7_2.a InMobiSdk.c u0_2.a", logs("InMobi"))
        // Each kind casts its arguments to fixed types, so giving kind 0 the pair in the wrong
        // order throws ClassCastException.
        assertThrows(ClassCastException::class.java, BoundRunnable(0, Yb(), C0_2())::run)
    }

    @Test fun kind27RunsQueuedTasksOneAtATimeInOrder() {
        val ready = ArrayDeque<Runnable>()
        val seen = ArrayList<Int>()
        val q = SerialQueue { ready.add(it) }
        for (i in 1..3) q.enqueue { seen += i; if (i == 1) error("x") }
        // The loop goes on only while exactly one task is ready. Reaching all three values shows
        // that each task is handed on only after the one before it finished, even when it threw.
        while (ready.size == 1) runCatching { ready.removeFirst().run() }
        assertEquals(listOf(1, 2, 3), seen)
    }

    @Test fun kind28SendsOneCustomEventUnlessCrashing() {
        CrashGuard.enabled = true
        // Of these three events only "buy" is logged, and afterwards EventSender is listed in
        // CrashGuard.crashing.
        for (e in listOf(e_2("buy"), null, e_2("x"))) BoundRunnable(28, "app", e).run()
        assertTrue(CrashGuard.crashing.remove(EventSender::class.java))
        // Marking EventRelay as crashing is enough to stop the "y" event from being sent.
        CrashGuard.handle(EventRelay::class.java, Error())
        BoundRunnable(28, "app", e_2("y")).run()
        // CrashGuard is global, so it is reset here to keep it from leaking into other tests.
        CrashGuard.crashing.clear()
        CrashGuard.enabled = false
        assertEquals("send CUSTOM_APP_EVENTS app [buy]", logs("EventSender"))
    }
}
