/*
 * Checks how TaskCallbackDispatcher behaves in each mode, chosen by its kind number and its two
 * arguments. The tests cover reporting a Task outcome to a channel result, driving a realtime
 * config client against a local HTTP server, and starting camera sessions, flash and surface
 * checks as futures. The rest cover handing event data to a handler, completing completers from
 * jobs or camera controls, and building a component inside a trace section.
 */
package app.tasks

import app.internal.SequentialExecutor
import cameracore.*
import camerastate.ZoomSettings
import capture.*
import channel.ResultCallback
import com.google.android.gms.common.util.DefaultClock
import com.google.android.gms.tasks.*
import com.sun.net.httpserver.HttpServer
import components.*
import coroutines.DeferredTask
import errors.ConfigServerException
import events.EventData
import futures.Completer
import handlers.EventHandler
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.*
import state.StateSnapshot
import surface.*
import zoom.ZoomController
import java.net.*
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.*
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class TaskCallbackDispatcherTest {
    /**
     * The kind number selects the behavior, and a and b are handed on to it unchanged.
     */
    fun d(k: Int, a: Any, b: Any) = TaskCallbackDispatcher(k, a, b)

    @Test fun onCompleteReportsSuccessOrError() {
        val got = ArrayList<Any?>()
        val cb = object : ResultCallback {
            override fun success(r: Any?) { got += r }
            override fun error(c: String, m: String?, d: Any?) { got.addAll(listOf(c, m, d)) }
        }
        // Each of the three tasks (success, failure, cancel) is reported through a fresh
        // dispatcher sharing one callback, so got collects all three answers in order.
        for (t in listOf<Task<Any?>>(Tasks.forResult("ok"), Tasks.forException(Exception("boom")), Tasks.forCanceled())) d(0, "", cb).onComplete(t)
        // m is the error code the dispatcher reports, and u is the fixed "code" entry of every
        // error details map.
        val (m, u) = "firebase_messaging" to ("code" to "unknown")
        // A cancelled task has no exception, so its message is null and the details fall back to
        // the generic text.
        assertEquals(listOf("ok", m, "boom", mapOf(u, "message" to "boom"),
            m, null, mapOf(u, "message" to "An unknown error has occurred.")), got)
    }

    @Test fun thenRetriesListensOrReportsErrors() {
        // Port 0 lets the system pick a free port, and base reads it back.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
        // The request path's number is used as the response status, so /503 answers 503.
        server.createContext("/") { x ->
            val n = x.requestURI.path.drop(1).toInt()
            x.sendResponseHeaders(n, 0)
            // Only 200 and 403 get a body; other statuses send an empty one.
            x.responseBody.use { it.write(mapOf(200 to "a\nb", 403 to """{"error":{"message":"denied"}}""")[n].orEmpty().toByteArray()) }
        }
        val sc = ScheduledThreadPoolExecutor(1)
        val base = "http://127.0.0.1:${server.address.port}/"
        val c = RealtimeConfigClient(URL(base + 403), sc, DefaultClock.getInstance())
        val b = c.backoffSettings
        val h = LinkedBlockingQueue<Any?>()
        // Each event is recorded with whether a connection was running at that moment.
        c.listeners += { h += ((it as? ConfigServerException)?.message ?: it) to c.connectionRunning }
        // Every then call must finish with a Task whose result is null.
        fun run(t: Task<Any?>) = assertNull((d(0, c, t).then(t) as Task<*>).result)
        val t0 = System.currentTimeMillis()
        run(Tasks.forException(Exception()))
        // A failed task sets the backoff end 60 000 ms after a moment inside this call.
        assertTrue(b.endTime.time - 60_000 in t0..System.currentTimeMillis())
        val get = { n: Int -> run(Tasks.forResult(URL(base + n).openConnection())) }
        get(503)
        // After the 503, failures is 2, retries are 6, the scheduler holds 2 queued tasks and no
        // connection runs.
        assertEquals(listOf(2, 6, 2, false), listOf(b.failures, c.retriesRemaining, sc.queue.size, c.connectionRunning))
        listOf(404, 200).forEach(get)
        val e = "Unable to connect to the server. Try again in a few minutes. HTTP status code: 404"
        // The body "a\nb" arrives as two events while connected; "denied" is the 403 body served
        // at the client's own URL. The 5-second poll keeps a missing event from hanging the test.
        assertEquals(listOf(e to false, "a" to true, "b" to true, "denied" to false), List(4) { h.poll(5, SECONDS) })
        // A later success clears the backoff and sets retries to 7.
        assertEquals(BackoffSettings.NO_BACKOFF to 7, b.endTime to c.retriesRemaining)
        sc.shutdownNow()
        server.stop(0)
    }

    @Test fun applyStartsSessionTimesFlashOrChecksSurfaces() {
        val (s, seen) = SessionStarter() to ArrayList<Int>()
        assertSame(s, d(6, s, SessionCallback { seen += s.state }).apply(null).get())
        // The callback saw state 1 (prepared) before the session was started (state 2).
        assertEquals(listOf(1, 2), seen + s.state)
        val (sc, r) = ScheduledThreadPoolExecutor(1) to Completer().future
        val f = d(8, ScreenFlashControl(sc), r).apply(null)
        // The flash schedules one task about 3000 ms out; the range allows for time already
        // elapsed.
        assertTrue((sc.queue.single() as Delayed).getDelay(MILLISECONDS) in 2900..3000)
        r.set(1)
        assertEquals(1, f.also { sc.shutdownNow() }.get())
        val sf = arrayListOf(DeferredSurface(), DeferredSurface())
        val apply = { l: List<Any?> -> d(0, CaptureSessionBase(), sf).apply(l) }
        // Unwraps ExecutionException so the failure's own cause can be checked.
        val cause = { l: List<Any?> -> try { apply(l).get() } catch (e: ExecutionException) { e.cause } }
        assertTrue(cause(listOf()) is IllegalArgumentException)
        // A null at index 1 fails with the surface at the same index of the dispatcher's list.
        assertSame(sf[1], (cause(listOf("s", null)) as SurfaceClosedException).surface)
        assertEquals(sf, apply(sf).get())
    }

    @Test fun acceptHandsSnapshotAndDataToHandler() {
        val (e, got) = EventData() to ArrayList<Any?>()
        d(0, StateSnapshot("id", 7), e).accept(EventHandler { i, v, x -> got += Triple(i, v, x) })
        assertEquals(listOf(Triple("id", 7, e)), got)
    }

    @Test fun attachCompletesFromJobOrCameraWork() {
        val (job, c) = CompletableDeferred<Any?>() to List(4) { Completer() }
        val flash = ScreenFlashControl(ScheduledThreadPoolExecutor(1))
        val (focus, action) = FocusController(Runnable::run) to MeteringAction()
        val zoom = ZoomController(SequentialExecutor(Runnable::run))
        // attach returns a label per mode, and kind 3 returns its own b argument.
        assertEquals(listOf("tag", "OnScreenFlashStart", "startFocusAndMetering", "setZoomRatio"), listOf(
            d(3, DeferredTask(job), "tag").attach(c[0]), d(7, flash, AtomicReference<Any?>()).attach(c[1]),
            d(9, focus, action).attach(c[2]), d(0, zoom, ZoomSettings(2f)).attach(c[3])))
        job.complete(5)
        // Runs work posted to the main looper, which the completers wait on.
        ShadowLooper.idleMainLooper()
        // Kinds 3 and 9 complete with the job's value and the metering action, kinds 7 and 0 with
        // null.
        assertEquals(listOf(5, null, action, null), c.map { it.future.get(1, SECONDS) })
        assertTrue(flash.lit && focus.action === action && zoom.ratio == 2f)
    }

    @Test fun createBuildsInTraceSection() {
        // The spec returns the container's strings and the trace sections open while it runs.
        val (spec, k) = ComponentSpec { listOf(it.setOf(String::class.java), ShadowTrace.getCurrentSections().toList()) } to Container(listOf("x", 1))
        assertEquals(listOf(setOf("x"), listOf("s")), d(0, "s", spec).create(k))
        assertThrows(Exception::class.java) { d(0, "s", ComponentSpec { throw Exception() }).create(k) }
        // The section is closed even when the spec throws.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
    }
}
