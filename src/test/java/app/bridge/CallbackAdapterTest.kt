package app.bridge

import android.view.View
import android.webkit.WebStorage
import android.widget.*
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import async.Immediate.NULL_FUTURE
import camera2.*
import cameraimpl.CaptureSubmitter
import channel.Reply
import codec.CodecInfo
import com.google.android.gms.tasks.Tasks
import config.*
import decoder.OutputBundle
import executors.ExecutorProvider.direct
import extractor.TrackSink
import filters.ResultFilter
import futures.Completer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS
import media.ByteCursor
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
import tracks.TrackSet
import webview.*

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    @Test fun consumeHandsCaptionsToEveryOutput() {
        val got = ArrayList<Any>()
        val sink = TrackSink { t, d -> got += t to d.toList() }
        val sei = intArrayOf(4, 13, 0xB5, 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x41, 0xFF, 0xFC, 0x94, 0x20, 0x80)
            .map { it.toByte() }.toByteArray()
        CallbackAdapter(OutputBundle(arrayOf(sink, sink)), 0).consume(5, ByteCursor().apply { reset(sei, sei.size) })
        assertEquals(List(2) { 5L to listOf<Byte>(-4, -108, 32) }, got)
    }

    @Test fun transformEncodesSessionEventJson() {
        val b = CallbackAdapter(null, 0).transform(SessionEvent("SESSION_START", "s1", "s0", 2, 7)) as ByteArray
        assertEquals("s1", JSONObject(String(b)).getJSONObject("session_data")["session_id"])
    }

    @Test fun matchesViewOfAnyClass() {
        val a = CallbackAdapter(arrayOf(TextView::class.java, ImageView::class.java), 0)
        assertTrue(a.matches(ImageView(getApplication())))
        assertFalse(a.matches(View(getApplication())) || a.matches(null))
    }

    @Test fun createMakesTrackInfoPerFormat() {
        val f = Format.Builder().build()
        val l = CallbackAdapter(SelectionParameters(1, 1, false), 0).create(2, TrackSet(arrayOf(f, f)), intArrayOf(4, 3))
        assertEquals(listOf(0 to 4, 1 to 3), l.map { (it as TrackInfo).trackIndex to it.formatSupport })
    }

    @Test fun onReplySignalsOrAnswersCallback() {
        var done = false
        CallbackAdapter(CompletionSignal { done = true }, 0).onReply(listOf("x", "y", null))
        assertTrue(done)
        var out: Result<Unit>? = null
        val a = CallbackAdapter({ r: Result<Unit> -> out = r }, 1)
        a.onReply(listOf("c", "m", "d"))
        assertEquals("d", (out!!.exceptionOrNull() as PigeonError).details)
        a.onReply(listOf(null))
        assertTrue(out!!.isSuccess)
        a.onReply(null)
        assertTrue(out!!.exceptionOrNull()!!.message!!.endsWith("removeStrongReference'."))
    }

    @Test fun scoreOnlyMatchingCodec() {
        val dv = Format.Builder().setSampleMimeType(MimeTypes.VIDEO_DOLBY_VISION).setCodecs("dvhe.08.01").build()
        assertEquals(1, CallbackAdapter(dv, 0).score(CodecInfo("hevc", MimeTypes.VIDEO_H265, null, false)))
        assertEquals(0, CallbackAdapter(dv, 0).score(CodecInfo("avc", MimeTypes.VIDEO_H264, null, false)))
    }

    @Test fun onMessageRegistersProxies() {
        val m = InstanceManager()
        val r = Registrar(MessageTransport(), m)
        val got = ArrayList<Any?>()
        val reply = object : Reply { override fun reply(reply: Any?) { got += reply } }
        CallbackAdapter(ClientProxyApi(r), 21).onMessage(listOf(1L), reply)
        CallbackAdapter(ChannelProxyApi(r), 22).onMessage(listOf(2L, "ch"), reply)
        CallbackAdapter(WebStorageProxyApi(r), 0).onMessage(listOf(3L), reply)
        assertTrue(m.getInstance(1) is ClientProxy && m.getInstance(3) is WebStorage)
        assertEquals("ch", (m.getInstance(2) as ChannelProxy).channelName)
        assertEquals(List(3) { listOf(null) }, got)
    }

    @Test fun onImageAvailableQueuesLatestImage() {
        val z = ZslController()
        val a = CallbackAdapter(z, 0)
        a.onImageAvailable { "img" }
        a.onImageAvailable { null }
        a.onImageAvailable { throw IllegalStateException() }
        assertEquals(listOf("img"), z.imageBuffer.images)
    }

    @Test fun completeWithErrorDeliversDetails() {
        val got = ArrayList<ErrorDetails?>()
        val a = CallbackAdapter(ErrorCallback { got += it }, 0)
        a.completeWithError(null, null)
        a.completeWithError("E", "bad")
        assertThrows(IllegalStateException::class.java) { a.completeWithError("E", null) }
        assertEquals(listOf(null, "bad"), got.map { it?.description })
    }

    @Test fun attachCompleterRunsCaptureSteps() {
        val c = ControlCore(direct())
        val pre = PrecaptureTask(c)
        val w = ResultWaiter(ResultFilter(3))
        val runs = listOf(CallbackAdapter(c, 11), CallbackAdapter(pre, 13), CallbackAdapter(PostCaptureTask(c), 14),
            CallbackAdapter(CapturePipeline(c, Executors.newScheduledThreadPool(1), 0), CaptureSubmitter()),
            CallbackAdapter(w, 12)).map { a -> Completer().let { a.attachCompleter(it) to it } }
        assertEquals(listOf("updateSessionConfigAsync", "AePreCapture", "invokePostCaptureFuture", "submitStillCapture",
            "waitFor3AResult"), runs.map { it.first })
        assertEquals(listOf(1L, null, null, null), runs.take(4).map { it.second.future.get() })
        assertTrue(pre.state.precaptureTriggered && runs[4].second === w.completer)
    }

    @Test fun onCompleteHandsOutcomeToHandler() {
        val got = ArrayList<Any?>()
        val h = object : ResultHandler {
            override fun success(result: Any?) { got += result }
            override fun error(error: Exception?) { got += error }
        }
        val e = Exception()
        CallbackAdapter(h, 0).onComplete(Tasks.forResult("ok"))
        CallbackAdapter(h, 0).onComplete(Tasks.forException(e))
        assertEquals(listOf("ok", e), got)
    }

    @Test fun thenGivesConfigStateOrFetchOutcome() {
        val s = ConfigState()
        val o = FetchOutcome()
        assertSame(s, CallbackAdapter(Tasks.forResult(s), 0).then(Tasks.forResult<Any?>(null)))
        assertSame(o, CallbackAdapter(o, 0).then(null as Any?).result)
    }

    @Test fun applyWaitsForAcceptedResultWithinTimeout() {
        val c = ControlCore(direct())
        val s = Executors.newScheduledThreadPool(1)
        val a = CallbackAdapter(CapturePipeline(c, s, 2_000_000_000), 0)
        assertTrue(a.apply(null) === NULL_FUTURE && a.apply(false) === NULL_FUTURE)
        val f = a.apply(true)
        c.onCaptureResult(1)
        assertFalse(f.isDone)
        c.onCaptureResult(2) // converged
        assertEquals(2, f.get())
        assertTrue(c.resultListeners.isEmpty())
        assertNull(CallbackAdapter(CapturePipeline(c, s, 1_000_000), 0).apply(true).get(1, SECONDS))
        s.shutdown()
        s.awaitTermination(1, SECONDS)
        assertTrue(c.resultListeners.isEmpty())
    }
}
