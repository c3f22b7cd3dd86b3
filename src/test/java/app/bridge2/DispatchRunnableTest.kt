/*
 * Tests that DispatchRunnable, built from four objects and an integer kind, sends each kind to a
 * different target. Kinds 0 and 1 reach IronSource native ad classes, which log under the tag
 * "IronSource". Kinds 2 to 4 reach the camera callback wrapped by a CaptureCallbackHolder. Kinds 5
 * to 8 send WebView errors over the MessageTransport. JUnit builds a new instance for each test,
 * so t, api and web start fresh and t.sent holds only that test's messages.
 */
package app.bridge2

import android.hardware.camera2.*
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.webkit.*
import app.bridge.InstanceManager
import app.bridge.ReplyAdapter
import cameracallbacks.CaptureCallbackHolder
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.*
import com.ironsource.mediationsdk.ads.nativead.interfaces.*
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.*
import com.ironsource.mediationsdk.adunit.adapter.utility.*
import java.lang.reflect.Proxy
import messenger.MessageTransport
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadow.api.Shadow.newInstanceOf
import org.robolectric.shadows.ShadowLog
import replies.ReplyHandler
import webkitcompat.ResourceErrorCompat
import webview.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    val t = MessageTransport()
    val api = WebViewClientApi(Registrar(t, InstanceManager()))
    // The shared web view and request objects that the web client tests pass through. The proxy
    // answers every call with whether its first argument is the proxy itself, so equals is an
    // identity check and list equality in the assertions holds.
    val web = listOf(WebView(RuntimeEnvironment.getApplication()), Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { p, _, a -> p === a?.get(0) })
    // Channel prefix; the tests append RequestErrorCompat, RequestError or HttpError to it.
    val on = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceived"

    // Passes the first four list entries, in order, as the runnable's arguments, followed by the
    // kind, so each list needs at least four entries.
    fun run(kind: Int, x: List<Any>) = DispatchRunnable(x[0], x[1], x[2], x[3], kind).run()

    @Test
    fun nativeAdCallsReachIronSource() {
        val a = listOf(IronSourceNativeAdAdapter(), org.json.JSONObject(), object : NativeAdSmashListener {}, "bid")
        val b = listOf(LevelPlayNativeAd(), AdapterNativeAdData(), AdapterNativeAdViewBinder(), AdInfo())
        run(0, a)
        run(1, b)
        val logs = ShadowLog.getLogsForTag("IronSource").map { it.msg }
        // Each call is expected to log its class and method name, then the four arguments joined
        // by spaces, with the kind 0 call first.
        assertEquals(listOf("IronSourceNativeAdAdapter.a " + a.joinToString(" "), "LevelPlayNativeAd.b " + b.joinToString(" ")), logs)
    }

    @Test
    fun captureEventsReachHeldCallback() {
        val seen = ArrayList<Any>()
        val holder = CaptureCallbackHolder(object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(s: CameraCaptureSession, r: CaptureRequest, x: TotalCaptureResult) { seen.addAll(listOf(s, r, x)) }
            override fun onCaptureProgressed(s: CameraCaptureSession, r: CaptureRequest, x: CaptureResult) { seen.addAll(listOf(s, r, x)) }
            override fun onCaptureFailed(s: CameraCaptureSession, r: CaptureRequest, x: CaptureFailure) { seen.addAll(listOf(s, r, x)) }
        })
        val sr = listOf(newInstanceOf(CameraCaptureSessionImpl::class.java), newInstanceOf(CaptureRequest::class.java))
        val results = listOf(newInstanceOf(TotalCaptureResult::class.java), newInstanceOf(CaptureResult::class.java), CaptureFailure(null, 0, false, 1, 1, null))
        // Result index i runs as kind i + 2: the TotalCaptureResult goes to onCaptureCompleted,
        // the CaptureResult to onCaptureProgressed and the CaptureFailure to onCaptureFailed.
        results.forEachIndexed { i, x -> run(i + 2, listOf(holder) + sr + x) }
        // For each kind the callback must see the same session, request and result in that order,
        // giving nine entries in total.
        assertEquals(results.flatMap { sr + it }, seen)
    }

    @Test
    fun requestErrorsSentOnPigeonChannels() {
        val a = listOf(CompatWebViewClient(api)) + web + ResourceErrorCompat()
        val b = listOf(StandardWebViewClient(api)) + web + object : WebResourceError() { override fun getErrorCode() = 0; override fun getDescription() = "" }
        run(5, a)
        run(7, b)
        // Each sent entry pairs the channel name with the same four objects given to the runnable,
        // the client included.
        assertEquals(listOf("${on}RequestErrorCompat" to a, "${on}RequestError" to b), t.sent)
        // Each reply carries a ReplyHandler whose result must be a success, one for each send.
        assertEquals(List(2) { Result.success(Unit) }, t.replies.map { ((it as ReplyAdapter).callback as ReplyHandler).result })
    }

    @Test
    fun httpErrorsGoThroughClientApi() {
        val a = listOf(CompatWebViewClient(api)) + web + WebResourceResponse("text/html", "utf-8", null)
        // Reuses a's web view, request and response with the standard client, so only the client
        // differs.
        val b = listOf(StandardWebViewClient(api)) + a.drop(1)
        run(6, a)
        run(8, b)
        // Kind 6 (compat client) and kind 8 (standard client) both send on the same HttpError
        // channel.
        assertEquals(listOf(a, b).map { "${on}HttpError" to it }, t.sent)
    }
}
