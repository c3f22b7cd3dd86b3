/*
 * Exercises CallbackAdapter, whose role is chosen by the target and the kind number it is built
 * with. Each test builds adapters through ad, drives one callback method on them and compares what
 * the callbacks delivered, usually gathered into a local list, with the expected values. The tests
 * run under Robolectric, so views, the application context and framework types work on the JVM.
 */
package app.bridge

import android.webkit.WebStorage
import android.widget.*
import androidx.media3.common.*
import androidx.media3.common.util.ParsableByteArray
import camera2.*
import cameraimpl.CaptureSubmitter
import channel.Reply
import codec.CodecInfo
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.Futures.immediateFuture
import config.*
import decoder.OutputBundle
import executors.ExecutorProvider.direct
import extractor.TrackSink
import filters.ResultFilter
import futures.Completer
import java.util.concurrent.*
import messenger.MessageTransport
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import selection.*
import sessions.SessionEvent
import tasks.ResultHandler
import webview.*

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    // The kind defaults to 0, so calls that pass one argument build kind-0 adapters.
    private fun ad(t: Any?, k: Int = 0) = CallbackAdapter(t, k)

    @Test fun consumeCaptions() {
        val g = ArrayList<Any>()
        val k = TrackSink { t, d -> g += t to d.toList() }
        val sei = intArrayOf(4, 13, 0xB5, 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x41, 0xFF, 0xFC, 0x94, 0x20, 0x80)
            .map { it.toByte() }.toByteArray()
        ad(OutputBundle(arrayOf(k, k))).consume(5, ParsableByteArray(sei))
        // Both slots of the bundle hold the same sink, so the single consume call gives g two
        // equal entries, each with time 5 and the same three bytes.
        assertEquals(List(2) { 5L to listOf<Byte>(-4, -108, 32) }, g)
    }

    @Test fun transformSessionEvent() {
        val b = ad(null).transform(SessionEvent("SESSION_START", "s1", "s0", 2, 7)) as ByteArray
        // The transformed event is a byte array of JSON text, with the session id s1 stored under
        // session_data.
        assertEquals("s1", JSONObject(String(b)).getJSONObject("session_data")["session_id"])
    }

    @Test fun matchesViewClasses() {
        val a = ad(arrayOf(TextView::class.java, ImageView::class.java))
        // The adapter matches a view that is an instance of one of its classes: ImageView is in
        // the array and Space is not.
        assertTrue(a.matches(ImageView(getApplication())))
        assertFalse(a.matches(Space(getApplication())))
    }

    @Test fun createTrackInfos() {
        val f = Format.Builder().build()
        val l = ad(SelectionParameters(1, 1, false)).create(2, TrackGroup(f, f), intArrayOf(4, 3))
        // Each created TrackInfo pairs its track index in the group with that track's support
        // value, so supports 4 and 3 give (0, 4) and (1, 3).
        assertEquals(listOf(0 to 4, 1 to 3), l.map { (it as TrackInfo).trackIndex to it.formatSupport })
    }

    @Test fun onReply() {
        var done = false
        // Over a CompletionSignal, even a null reply fires the signal.
        ad(CompletionSignal { done = true }).onReply(null)
        assertTrue(done)
        val g = ArrayList<Throwable?>()
        val a = ad({ r: Result<Unit> -> g += r.exceptionOrNull() }, 1)
        // A three-element list becomes a failure with code c. A one-element list is a success, so
        // its exception is null. A non-list reply is a channel-error failure.
        for (m in listOf(listOf("c", "m", "d"), listOf(null), null)) a.onReply(m)
        assertEquals(listOf("c", null, "channel-error"), g.map { (it as PigeonError?)?.code })
        // With kind 1, the channel-error message names a channel ending in removeStrongReference.
        assertTrue(g[2]!!.message!!.endsWith("removeStrongReference'."))
    }

    @Test fun scoreCodec() {
        val dv = Format.Builder().setSampleMimeType(MimeTypes.VIDEO_DOLBY_VISION).setCodecs("dvhe.08.01")
        val c = CodecInfo("hevc", MimeTypes.VIDEO_H265, android.media.MediaCodecInfo.CodecCapabilities.createFromProfileLevel("video/hevc", 1, 1), false)
        // The Dolby Vision format scores 1 on the HEVC codec and 0 on an AVC codec without
        // capabilities. It also scores 0 on the HEVC codec once its size is set to 99999 by 9.
        assertEquals(1, ad(dv.build()).score(c))
        assertEquals(0, ad(dv.build()).score(CodecInfo("avc", MimeTypes.VIDEO_H264, null, false)))
        assertEquals(0, ad(dv.setWidth(99999).setHeight(9).build()).score(c))
    }

    @Test fun onMessage() {
        val m = InstanceManager()
        val r = Registrar(MessageTransport(), m)
        val g = ArrayList<Any?>()
        val y = object : Reply { override fun reply(reply: Any?) { g += reply } }
        // The first element of each message is the identifier under which the new instance is
        // stored in m, and kind 22 also takes a channel name.
        ad(ClientProxyApi(r), 21).onMessage(listOf(1L), y)
        ad(ChannelProxyApi(r), 22).onMessage(listOf(2L, "ch"), y)
        ad(WebStorageProxyApi(r)).onMessage(listOf(3L), y)
        assertTrue(m.getInstance(1) is ClientProxy && m.getInstance(3) is WebStorage)
        assertEquals("ch", (m.getInstance(2) as ChannelProxy).channelName)
        // Each successful creation replies with a one-element list holding null.
        assertEquals(List(3) { listOf(null) }, g)
        // Reusing identifier 1 fails: the reply is a three-element error list headed
        // IllegalArgumentException, and the instance already stored under 1 stays.
        ad(ChannelProxyApi(r), 22).onMessage(listOf(1L, "x"), y)
        val e = g[3] as List<*>
        assertEquals(3 to "IllegalArgumentException", e.size to e[0])
        assertTrue(m.getInstance(1) is ClientProxy)
    }

    @Test fun onImageAvailable() {
        val z = ZslController()
        ad(z).onImageAvailable { 1 }
        ad(z).onImageAvailable { null }
        ad(z).onImageAvailable { throw IllegalStateException() }
        // Only the supplier that yields a non-null image adds to the buffer, and the throwing
        // supplier's exception does not escape onImageAvailable.
        assertEquals(listOf(1), z.imageBuffer.images)
    }

    @Test fun completeWithError() {
        val g = ArrayList<ErrorDetails?>()
        val a = ad(ErrorCallback { g += it })
        a.completeWithError(null, null)
        a.completeWithError("E", "bad")
        // Both arguments null delivers null details, and a code with a description delivers
        // details. A code without a description throws IllegalStateException and delivers nothing,
        // so g ends with two entries.
        assertThrows(IllegalStateException::class.java) { a.completeWithError("E", null) }
        assertEquals(listOf(null, "bad"), g.map { it?.description })
    }

    @Test fun attachCompleter() {
        val c = ControlCore(direct())
        val p = PrecaptureTask(c)
        val w = ResultWaiter(ResultFilter(3))
        val runs = listOf(ad(c, 11), ad(p, 13), ad(PostCaptureTask(c), 14), ad(CaptureSubmitter(), 15), ad(w, 12))
            .map { a -> Completer().let { a.attachCompleter(it) to it } }
        // Each attachCompleter returns a label, read here through toString, that names the
        // operation the completer is tied to.
        assertEquals("updateSessionConfigAsync AePreCapture invokePostCaptureFuture submitStillCapture waitFor3AResult",
            runs.joinToString(" ") { "${it.first}" })
        // By this point the first four completers are done: the session config update with 1 and
        // the rest with null. The fifth stays as w's completer, and the precapture task has marked
        // precapture as triggered.
        assertEquals(listOf(1L, null, null, null), runs.take(4).map { it.second.future.get() })
        assertTrue(p.state.precaptureTriggered && runs[4].second === w.completer)
    }

    @Test fun onComplete() {
        val g = ArrayList<Any?>()
        val h = object : ResultHandler { override fun success(result: Any?) { g += result }
            override fun error(error: Exception?) { g += error } }
        val e = Exception()
        ad(h).onComplete(Tasks.forResult(1))
        ad(h).onComplete(Tasks.forException(e))
        // A successful task hands its result to success, and a failed task hands its exception to
        // error.
        assertEquals(listOf(1, e), g)
    }

    @Test fun thenStateOrOutcome() {
        val s = ConfigState()
        val o = FetchOutcome()
        // Over a task holding a ConfigState, then returns that state for the given null-result
        // task. Over a FetchOutcome, then returns a task whose result is that outcome.
        assertSame(s, ad(Tasks.forResult(s)).then(Tasks.forResult<Any?>(null)))
        assertSame(o, ad(o).then(null as Any?).result)
    }

    @Test fun applyWaitsWithTimeout() {
        val c = ControlCore(direct())
        val s = Executors.newScheduledThreadPool(1)
        val a = ad(CapturePipeline(c, s, 2_000_000_000))
        // Null and false both return the shared immediate null future without waiting.
        assertTrue(a.apply(null) === immediateFuture(null) && a.apply(false) === immediateFuture(null))
        val f = a.apply(true)
        c.onCaptureResult(1)
        // A first result of 1 leaves the future pending, and the next result of 2 completes it
        // with that value.
        assertFalse(f.isDone)
        c.onCaptureResult(2) // converged
        assertEquals(2, f.get())
        // With a much shorter timeout and no further results, the future resolves to null within a
        // second instead of failing.
        assertNull(ad(CapturePipeline(c, s, 1_000_000)).apply(true).get(1, TimeUnit.SECONDS))
        s.shutdown()
        s.awaitTermination(1, TimeUnit.SECONDS)
        // Once the waits have ended and the scheduler has stopped, no result listener is left on
        // the control core.
        assertTrue(c.resultListeners.isEmpty())
    }
}
