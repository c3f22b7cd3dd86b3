/*
 * Tests several CallbackHandler constructors, each of which captures its arguments for one
 * callback. They cover opening a camera capture session, marking video tracks that fit size
 * limits, turning billing purchase queries into JSON or consume calls, and forwarding AppLovin
 * objects. Logs are read per tag to see which library methods were reached.
 */
package app.session

import android.graphics.*
import android.hardware.camera2.CameraDevice
import org.robolectric.shadow.api.Shadow
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import billing.*
import capture.*
import channel.*
import com.android.billingclient.api.*
import com.applovin.impl.*
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.ad.*
import com.applovin.impl.sdk.c_2
import com.applovin.mediation.*
import com.applovin.sdk.*
import config.*
import device.*
import futures.*
import org.json.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.shadows.*
import selection.*
import tracks.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class CallbackHandlerTest {
    private fun log(t: String) = ShadowLog.getLogsForTag(t).map { it.msg }

    @Test fun applyOpensCaptureSession() {
        val repo = CaptureSession.Repository()
        fun session() = CaptureSession(repo, null, CaptureSession.Quirk(true))
        val old = session().also { repo.sessions += it }
        val dev = Shadow.newInstanceOf(Class.forName("android.hardware.camera2.impl.CameraDeviceImpl")) as CameraDevice
        val s = session(); val set = SessionSetup(); val surf = listOf(1)
        // Kind 0 handler; apply(null) starts opening s on the device and returns a future.
        fun open(x: CaptureSession) = CallbackHandler(x, dev, set, surf, 0).apply(null)
        open(s).cancel(true)
        // Opening closes the session already in the repository and keeps the exact surface list.
        // Cancelling the returned future does not cancel the session's own open future.
        assertTrue(old.closed && s.surfaces === surf && !s.openFuture!!.isCancelled)
        // This kind 6 handler refuses a completer with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { CallbackHandler(s, surf, DeviceWrapper(dev, null), set, 6).attachCompleter(Completer()) }
        // A disabled session fails its future with a CancellationException whose message explains
        // why.
        assertEquals("Opener is disabled", (runCatching { open(session().apply { disabled = true }).get() }
            .exceptionOrNull()!!.cause as CancellationException).message)
        // Only the first session is registered as opening; the disabled one is not.
        assertEquals(listOf(s), repo.opening)
        // The device gets exactly one createCaptureSession call, carrying the setup.
        assertEquals(listOf("createCaptureSession $set"), log("CameraDevice"))
    }

    @Test fun selectVideoTracksCapsPixels() {
        fun f(w: Int, h: Int) = Format.Builder().setWidth(w).setHeight(h).build()
        // Tracks of 720x405, 1280x720 and 1920x1080, plus one with no size set.
        val g = TrackGroup(f(720, 405), f(1280, 720), f(1920, 1080), Format.Builder().build())
        fun within(w: Int, h: Int, t: Boolean, p: Point? = null) =
            CallbackHandler(SelectionParameters(w, h, t), "", intArrayOf(0), p).create(0, g, IntArray(4))
                .map { (it as VideoTrackCandidate).isWithinMaxConstraints }
        val cap = listOf(true, true, false, false)
        // With the flag set, 1280x720 also fits a 720x1280 limit, so the limits can match in
        // either orientation; without the flag only 720x405 fits.
        assertEquals(cap, within(720, 1280, true))
        assertEquals(listOf(true, false, false, false), within(720, 1280, false))
        // The point replaces the 1x1 limits, so the two tracks up to 1280x720 pass.
        assertEquals(cap, within(1, 1, false, Point(1280, 720)))
        // A width of Int.MAX_VALUE lifts the cap, so every track passes, even 1920x1080 and the
        // one without a size.
        assertEquals(List(4) { true }, within(Int.MAX_VALUE, 720, false))
    }

    // Shared by all queries; each call leaves its own output in result, and that is read at once.
    private val sender = ResultSender()
    // Builds a purchased item with order id o and token "t" + o; passing "" for t leaves the token
    // out.
    private fun buy(o: String, t: String = ",\"purchaseToken\":\"t$o\"") =
        Purchase("{\"productId\":\"p\",\"orderId\":\"$o\",\"purchaseTime\":5,\"purchaseState\":1,\"autoRenewing\":true$t}", "s")

    @Test fun queryPurchasesReportsJson() {
        fun query(t: String, c: Int, vararg p: Purchase) = CallbackHandler(t, JSONArray(), sender, MethodInvocation("m"), 0)
            .onQueryPurchasesResponse(BillingResponse(c, "x"), p.toList()).let { sender.result.toString() }
        val one = buy("o")
        // For in-app items, orderId becomes transactionId, purchaseTime becomes transactionDate,
        // and the raw JSON becomes the quoted receipt.
        assertEquals("[{\"productId\":\"p\",\"transactionId\":\"o\",\"transactionDate\":5,\"transactionReceipt\":${JSONObject.quote(one.a)}," +
            "\"purchaseToken\":\"to\",\"signatureAndroid\":\"s\",\"purchaseStateAndroid\":1,\"isAcknowledgedAndroid\":true}]", query("inapp", 0, one))
        // An empty order id leaves out transactionId.
        assertFalse(query("inapp", 0, buy("")).contains("transactionId"))
        // Subscriptions also carry the auto-renew flag.
        assertTrue(query("subs", 0, one).endsWith("\"autoRenewingAndroid\":true}]"))
        // A non-zero code reports the method, the message and the response code, not purchases.
        assertEquals("[m, x, responseCode:6]", query("subs", 6))
    }

    @Test fun queryPurchasesConsumesEach() {
        val b = BillingHandler().apply { billingClient = BillingClient() }
        fun query(c: Int, vararg p: Purchase) = CallbackHandler(sender, MethodInvocation("m"), b, ArrayList())
            .onQueryPurchasesResponse(BillingResponse(c, ""), p.toList()).let { sender.result.toString() }
        query(0, buy("1"), buy("2"))
        // Each purchase is consumed by its token, in list order.
        assertEquals(listOf("consume t1", "consume t2"), log("BillingClient"))
        assertEquals("[m, refreshItem, No purchases found]", query(0))
        // A non-zero code wins over a non-empty list.
        assertEquals("[m, refreshItem, No results for query]", query(6, buy("1")))
        // A purchase with no token throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { query(0, buy("1", "")) }
    }

    @Test fun appLovinCallbacksHandObjectsOn() {
        val j2 = j2_2(); val l = l_2(); val m = m_2(); val s = s_2(); val ad = b_2(); val d2 = d2_2(); val c = j()
        val sdk = com.applovin.impl.sdk.j(); val act = MaxDebuggerAdUnitDetailActivity(); val svc = AppLovinAdServiceImpl()
        val ll = object : AppLovinAdLoadListener {}; val js = JSONObject(); val d = com.applovin.impl.sdk.d_2()
        val h = CallbackHandler(svc, ll, js, s, 0); val al = c_2.a_2()
        CallbackHandler(j2, l, m, sdk, 0).a(act)
        CallbackHandler(c, sdk, l, m, 0).a(d2, j2)
        h.a(ad)
        CallbackHandler(d, h, al, s, 0).a(ad, "x")
        // Each logged line names a method and lists the objects captured by the constructor,
        // followed by the call's arguments, in order.
        assertEquals(listOf("j.b" + listOf(j2, l, m, sdk, act), "j.c" + listOf(c, sdk, l, m, d2, j2),
            "AppLovinAdServiceImpl.e" + listOf(svc, ll, js, s, ad), "d_2.d" + listOf(d, h, al, s, ad, "x")), log("AppLovin"))
    }
}
