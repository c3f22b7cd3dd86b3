/*
 * Tests the branches of DispatchRunnable in app.runner. The kind passed to the constructor picks
 * what the runnable does with its two arguments: passing on future results, draining references,
 * releasing a shared model, scheduling work, resuming coroutines, reporting billing results,
 * unregistering callbacks or posting surfaces. JUnit builds a new instance per test, so got holds
 * only the current test's callback values.
 */
package app.runner

import android.app.Application
import android.graphics.SurfaceTexture
import android.os.*
import app.ads.AdsInitListener
import app.billing.*
import app.bridge.MultiHelper
import app.chain.ChainedFuture
import app.internal.*
import app.models.*
import app.player.RenderController
import app.purchases.BillingResponseHandler
import app.render.RenderSurface
import app.tasks.TaskCallbackDispatcher
import app.work.DelayedWorkScheduler
import app.workspec.WorkItem
import com.android.billingclient.api.a_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures.*
import events.EventData
import handlers.EventHandler
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLog
import state.StateSnapshot

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    /**
     * Kept as one object so the tests can check that the very same cause reaches the callbacks.
     */
    private val err = IllegalStateException("x")
    private val got = ArrayList<Any?>()
    /**
     * A succeeded, a failed and a cancelled future, always in this order; the tests read results
     * by these indexes.
     */
    private fun fs() = listOf(immediateFuture<Any?>(1), immediateFailedFuture(err), immediateCancelledFuture())
    /**
     * True when any logged message, under any tag, equals m exactly.
     */
    private fun log(m: String) = ShadowLog.getLogs().any { it.msg == m }

    @Test fun kind0PassesValueCauseOrCancellation() {
        val cb = object : FutureCallback<Any?> {
            override fun onSuccess(v: Any?) { got += v }
            override fun onFailure(t: Throwable) { got += t }
        }
        fs().forEach { DispatchRunnable(0, it, cb).run() }
        assertEquals(listOf(1, err), got.take(2))
        // A cancelled future reaches onFailure as a CancellationException, while a failure passes
        // its original cause.
        assertTrue(got[2] is CancellationException)
        // toString shows only the callback, even when the future is null.
        assertEquals("DispatchRunnable{$cb}", DispatchRunnable(0, null, cb).toString())
    }
    @Test fun kind1ClearsPendingReferencesOnce() {
        val o = Any()
        val set = HashSet<TrackedReference>()
        val out = ArrayList<TrackedReference>()
        val q = object : ReferenceQueue<Any>() { override fun remove() = out.removeAt(0) }
        val refs = List(3) { TrackedReference(o, q, set) }
        // refs[0] is not tracked, so the run must leave it alone.
        set.remove(refs[0])
        // The queue returns each reference twice, in order, and each remove() call takes one
        // entry.
        out += refs + refs
        DispatchRunnable(1, q, set).run()
        // Only the tracked references are cleared, and refs[0] still points at o.
        assertEquals(listOf(true, false, false), refs.map { it.refersTo(o) })
        // Only three entries were taken: the run returns after refs[1] and refs[2] are cleared,
        // leaving the second copy in out.
        assertEquals(refs, out)
    }
    @Test fun kind2LastReleaseClosesModel() {
        val m = SharedModel(ModelWorker())
        // With two holders, the first release only lowers the count, and the second closes the
        // model and its worker.
        m.refCount.set(2)
        val t = List(3) { TaskCompletionSource<Void?>() }
        DispatchRunnable(2, m, t[0]).run()
        assertFalse(SharedModel.closed || m.worker.closed || !t[0].task.isComplete)
        DispatchRunnable(2, m, t[1]).run()
        assertTrue(SharedModel.closed && m.worker.closed && !m.active.get() && t[1].task.isComplete)
        // Releasing again after the close throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { DispatchRunnable(2, m, t[2]).run() }
    }
    @Test fun kind3PassesInputToChainedFuture() {
        // Each chained future takes its input's outcome, and its link to the input is cleared
        // afterwards.
        val f = fs().map { i -> ChainedFuture<Any?>(i).also { DispatchRunnable(3, i, it).run(); assertNull(it.inputFuture) } }
        assertEquals(1, f[0].get())
        // The failure is wrapped in ExecutionException with the original cause kept as is.
        assertSame(err, assertThrows(ExecutionException::class.java) { f[1].get() }.cause)
        assertTrue(f[2].isCancelled)
    }
    @Test fun kind4SchedulesWork() {
        val w = WorkItem("w1")
        DispatchRunnable(4, w, DelayedWorkScheduler { got += it }).run()
        assertEquals(listOf(w), got)
        assertTrue(log("Scheduling work w1"))
    }
    @Test fun kind5ResumesOnDispatcher() = runBlocking {
        // The continuation is resumed with Unit on the given dispatcher; Unconfined resumes it at
        // once inside run.
        assertEquals(Unit, suspendCancellableCoroutine<Unit> { DispatchRunnable(5, it, Dispatchers.Unconfined).run() })
    }
    @Test fun kind6RunsTaskThenNextEvenAfterThrow() {
        val work = ArrayList<Runnable>()
        val ex = SequentialExecutor { work += it }
        // Each execute hands one runnable to the backing executor. The first task throws, and the
        // second must still run afterwards.
        ex.execute { got += 1; throw err }
        ex.execute { got += 2 }
        assertThrows(IllegalStateException::class.java) { work[0].run() }
        work[1].run()
        assertEquals(listOf(1, 2), got)
    }
    @Test fun kind7ResumesOrCancelsContinuation() = runBlocking {
        // Built from a future and a continuation alone, the runnable resumes with the value,
        // resumes with the failure, or cancels the coroutine.
        val r = fs().map { f -> runCatching { suspendCancellableCoroutine<Any?> { DispatchRunnable(f, it).run() } } }
        assertEquals(1, r[0].getOrNull())
        // Only the message is compared here, not the identity of the exception.
        assertEquals("x", r[1].exceptionOrNull()!!.message)
        assertTrue(r[2].exceptionOrNull() is CancellationException)
    }
    @Test fun kinds8And9ReportErrorResult() {
        val c = a_2(MultiHelper())
        DispatchRunnable(8, c, BillingResponseHandler { r, _ -> got += r }).run()
        DispatchRunnable(9, c, PurchasesQueryListener { r, p -> got += r; got.add(p) }).run()
        val e = BillingOutcomes.errorResult
        // Both kinds report the same error result, and kind 9 also passes an empty purchase list.
        assertEquals(listOf(e, e, emptyList<Any>()), got)
        // Each kind records its own failure line in the log.
        assertTrue(log("record failure 24/11: 6") && log("record failure 24/9: 6"))
    }
    @Test fun kind10DeliversPurchasesUpdate() {
        val h = MultiHelper()
        val m = PurchaseBroadcastManager { r, _ -> got += r }
        h.value = m
        val e = BillingOutcomes.errorResult
        DispatchRunnable(10, a_2(h), e).run()
        // With no listener left on the manager, the second update is dropped and a log line
        // records it.
        m.listener = null
        DispatchRunnable(10, a_2(h), e).run()
        assertEquals(listOf(e), got)
        assertTrue(log("No valid listener is set in BroadcastManager"))
    }
    @Test fun kind11InitializesMobileAds() {
        DispatchRunnable(11, getApplication(), AdsInitListener { got += it }).run()
        // The init listener must be called exactly once.
        assertEquals(1, got.size)
    }
    @Test fun kind12UnregistersActivityCallbacks() {
        val app = getApplication()
        // Proxy callbacks whose equals is identity, so list membership checks find this exact
        // object.
        val cb = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Application.ActivityLifecycleCallbacks::class.java)) { p, m, a ->
            if (m.name == "equals") p === a[0] else null } as Application.ActivityLifecycleCallbacks
        // Reads the application's private callback list through reflection to observe registration
        // directly.
        val list = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }.get(app) as List<*>
        app.registerActivityLifecycleCallbacks(cb)
        assertTrue(cb in list)
        DispatchRunnable(12, app, cb).run()
        assertFalse(cb in list)
    }
    @Test fun kinds13And14SendSurfaceToHandler() {
        val h = Handler(Looper.getMainLooper())
        val c = RenderController(h)
        val st = SurfaceTexture(0)
        val rs = RenderSurface()
        DispatchRunnable(13, st, c).run()
        DispatchRunnable(14, rs, c).run()
        // Kind 13 posts the SurfaceTexture and kind 14 the RenderSurface to the controller's
        // handler, each with its own message code, and the controller is marked prepared.
        assertTrue(c.prepared && h.hasMessages(111, st) && h.hasMessages(107, rs))
        // A controller without a handler must not throw.
        DispatchRunnable(13, st, RenderController(null)).run()
    }
    @Test fun otherKindsConsumeCallback() {
        val d = EventData()
        // Kind 15 passes the snapshot's key and value and the event data to the handler, in that
        // order.
        DispatchRunnable(15, TaskCallbackDispatcher(0, StateSnapshot("k", 1), d), EventHandler { i, v, e -> got.addAll(listOf(i, v, e)) }).run()
        assertEquals(listOf("k", 1, d), got)
    }
}
