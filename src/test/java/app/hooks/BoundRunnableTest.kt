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
import java.util.Collections.synchronizedList
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class BoundRunnableTest {
    fun logs(tag: String) = getLogsForTag(tag).joinToString(" ") { it.msg }

    @Test fun kinds0To26AndDefaultCastTheirPairAndCallTheSdk() {
        val c = RuntimeEnvironment.getApplication()
        listOf(C0_2() to Yb(), H5_2() to j8_2(), Y7_2() to b8(), M0_2() to ApplicationExitInfo(), M5_2() to P1_2(),
            N1_2() to P6_2(), LinkedHashMap<Int, Int>() to N5_2(), Sa() to Va(), c to T0_2(), { x: Int -> x } to V9(),
            k_2() to "s", T1_2() to L4_2(), k7_2() to Tc(), m6_2() to c, o1_2() to InMobiAudio(), pc() to null, 1 to c,
            WindowInsets.Builder().build() to c, LinkedHashMap<Int, Int>() to c, tc() to n1_2(), tc() to Yb(), tc() to "s",
            tc() to ByteArray(0), tc() to AdMetaInfo(), C0_2() to x7_2(), w5_2() to q0_2(), null to y7_2(),
        ).forEachIndexed { k, (a, b) -> BoundRunnable(k, a, b).run() }
        BoundRunnable(99, object : SdkInitializationListener {}, "id").run()
        val r = BoundRunnable(x7_2(), C0_2())
        r.run()
        assertEquals(24, r.kind)
        assertEquals("C0_2.a H5_2.a K8_2.a M0_2.a M5_2.a P6_2.a R5_2.a Sa.a T0_2.a W9.a d1_2.b f2_2.a k7_2.a m6_2.a o1_2.a pc.a " +
            "t3_2.a t3_2.b t3_2.a tc.a tc.a tc.a tc.a tc.a u0_2.a w5_2.a y7_2.a InMobiSdk.c u0_2.a", logs("InMobi"))
        val bad = BoundRunnable(0, Yb(), C0_2())
        assertThrows(ClassCastException::class.java) { bad.run() }
    }

    @Test fun kind27RunsSerialQueueTasksOneAtATimeInOrder() {
        val pool = Executors.newFixedThreadPool(3)
        val q = SerialQueue(pool)
        val seen = synchronizedList(ArrayList<Int>())
        val done = CountDownLatch(2)
        for (i in 1..3) q.enqueue { seen += i; Thread.sleep(50); seen += -i; if (i == 1) error("x"); done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(1, -1, 2, -2, 3, -3), seen)
        pool.shutdown()
    }

    @Test fun kind28SendsOneCustomEventUnlessCrashing() {
        val g = CrashGuard.crashing
        g.clear()
        for (e in listOf(e_2("buy"), null, e_2("x"))) BoundRunnable(28, "app", e).run()
        assertEquals(setOf(EventSender::class.java), g)
        g.clear()
        CrashGuard.handle(EventRelay::class.java, Error())
        BoundRunnable(28, "app", e_2("y")).run()
        assertEquals("send CUSTOM_APP_EVENTS app [buy]", logs("EventSender"))
    }
}
