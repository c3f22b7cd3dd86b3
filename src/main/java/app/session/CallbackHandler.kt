package app.session

import adapter.FutureAdapter

import android.app.Activity
import android.graphics.Point
import android.hardware.camera2.CameraDevice
import android.text.TextUtils

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Util

import billing.BillingResponse
import billing.PurchasesListener

import camera.DeviceImpl
import camera.OpenCallback

import capture.CaptureSession

import channel.MethodInvocation

import checks.Guard

import com.android.billingclient.api.Purchase
import com.applovin.impl.d2_2
import com.applovin.impl.j2_2
import com.applovin.impl.k2_2
import com.applovin.impl.m_2
import com.applovin.impl.s_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.applovin.sdk.AppLovinAdLoadListener

import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import futures.Completer
import futures.Resolver

import config.SessionSetup

import consume.ConsumeRequest

import device.DeviceWrapper

import executors.ExecutorProvider

import listeners.ConsumeListener

import org.json.JSONArray
import org.json.JSONObject

import selection.SelectionParameters
import selection.TrackInfoFactory
import selection.VideoTrackCandidate

import java.util.concurrent.CancellationException

/**
 * One callback object shared by several call sites; [kind] picks the behaviour where it matters
 * and the four slots hold whatever each call site passes in.
 */
class CallbackHandler(val target : Any?, val extra : Any?, val owner : Any?, val context : Any?, val kind : Int) :
    PurchasesListener, com.applovin.impl.d_2.b_2, k2_2.a_2, com.applovin.impl.sdk.d_2.a_2, com.applovin.impl.sdk.c_2.c_3, Resolver, AsyncFunction<Any?, Any?>, TrackInfoFactory {

    /**
     * Fills the slots for a billing query: the billing handler becomes target, the list becomes
     * extra, the result sender becomes owner and the invocation becomes context, with kind 1, so
     * onQueryPurchasesResponse takes its consume branch.
     */
    constructor(owner: ResultSender, context: MethodInvocation, target: BillingHandler, extra: java.util.ArrayList<Any?>) : this(target, extra, owner, context, 1)

    /**
     * Fills the slots for track selection with kind 8: the string goes to target, the parameters
     * to extra, the index array to owner and the optional viewport size to context, which is what
     * create reads.
     */
    constructor(extra: SelectionParameters, target: String, owner: IntArray, context: Point?) : this(target, extra, owner, context, 8)

    /**
     * Only forwards the four slots, cast to fixed types, together with the activity; a handler
     * built for another call site fails here with ClassCastException.
     */
    override fun a(activity : Activity) {
        val detailActivity = activity as MaxDebuggerAdUnitDetailActivity
        val adUnitData = extra as com.applovin.impl.l_2
        val networkData = owner as m_2
        val section = target as j2_2
        val sdk = context as com.applovin.impl.sdk.j
        com.applovin.impl.j.b(section, adUnitData, networkData, sdk, detailActivity)
    }

    /**
     * Opens a capture session: the slots must hold the session, camera device, setup and surface
     * list in that order. The returned future fails with CancellationException when the session is
     * disabled.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?) : ListenableFuture<Any?> {
        val session = target as CaptureSession
        val cameraDevice = extra as CameraDevice
        val setup = owner as SessionSetup
        val surfaces = context as List<*>
        // When the quirk is enabled, every session the repository returns is closed before this
        // one starts opening.
        if (session.sessionQuirk.enabled) {
            for (openSession in session.repository.getSessions() as ArrayList<CaptureSession>) {
                openSession.close()
            }
        }
        session.log("start openCaptureSession")
        // The disabled flag, the repository notice and the openFuture assignment all happen under
        // session.lock, so they are seen together by anything else that takes that lock.
        synchronized(session.lock) {
            return if (session.disabled) {
                val ex = CancellationException("Opener is disabled")
                Futures.immediateFailedFuture(ex)
            } else {
                // The repository hears of the opening before the open future is created.
                session.repository.onOpening(session)
                val device = DeviceWrapper(cameraDevice, session.handler)
                // A kind-6 handler carries the session, surfaces, wrapped device and setup in the
                // slots that attachCompleter reads back.
                session.openFuture = FutureAdapter.getFuture(CallbackHandler(session, surfaces, device, setup, 6))
                Futures.addCallback(session.openFuture!!, OpenCallback(session, 14), ExecutorProvider.direct())
                // Guava's wrapper means that cancelling the returned future does not cancel
                // session.openFuture itself.
                Futures.nonCancellationPropagating(session.openFuture!!)
            }
        }
    }

    /**
     * Flags each track in the group as within or outside a pixel cap. The cap is the pixel count
     * of the smallest track that covers at least 98% of the largest size with the track's aspect
     * ratio that fits the viewport or the parameter limits. formatSupport must have at least
     * trackGroup.length entries.
     */
    override fun create(groupIndex: Int, trackGroup : TrackGroup, formatSupport: IntArray): ImmutableList<VideoTrackCandidate> {
        // owner holds one int per group, so groupIndex must be a valid index into that array.
        val idx = (owner as IntArray)[groupIndex]
        val parameters = extra as SelectionParameters
        // A null viewport size makes both limits fall back to the parameters' max video width and
        // height.
        val size = context as Point?
        val maxVideoWidth: Int = size?.x ?: parameters.maxVideoWidth
        val maxVideoHeight: Int = size?.y ?: parameters.maxVideoHeight
        // Integer.MAX_VALUE means no cap, and it stays that way when either limit is unbounded or
        // no track qualifies.
        var selectedMaxVideoPixelCount: Int = Integer.MAX_VALUE
        val requireViewportOrientationMatch = parameters.orientationMayChange
        if (maxVideoWidth != Int.MAX_VALUE && maxVideoHeight != Int.MAX_VALUE) {
            selectedMaxVideoPixelCount = Integer.MAX_VALUE
            for (trackIndex in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(trackIndex)
                val trackWidth: Int = format.width
                val trackHeight: Int = format.height
                if (trackWidth <= 0 || trackHeight <= 0) {
                    // Skip the resolution validation if we don't have valid trackWidth or trackHeight
                    // information.
                } else {
                    val maxVideoWidthInOrientation: Int
                    val maxVideoHeightInOrientation: Int
                    // Example: limits 1080x1920 with a 1920x1080 track give false != true, so the
                    // limits are swapped to 1920x1080 before fitting.
                    if (requireViewportOrientationMatch
                        && (maxVideoWidth > maxVideoHeight) != (trackWidth > trackHeight)
                    ) {
                        // Swap maxVideoWidth and maxVideoHeight to match the videos orientation.
                        maxVideoWidthInOrientation = maxVideoHeight
                        maxVideoHeightInOrientation = maxVideoWidth
                    } else {
                        maxVideoWidthInOrientation = maxVideoWidth
                        maxVideoHeightInOrientation = maxVideoHeight
                    }
                    // Largest size with the track's aspect ratio that fits inside the limits.
                    val fittedSize = if (trackWidth * maxVideoHeightInOrientation >= trackHeight * maxVideoWidthInOrientation) {
                        Point(maxVideoWidthInOrientation, Util.ceilDivide(trackHeight * maxVideoWidthInOrientation, trackWidth))
                    } else {
                        Point(Util.ceilDivide(trackWidth * maxVideoHeightInOrientation, trackHeight), maxVideoHeightInOrientation)
                    }
                    // Remember the smallest track that still covers at least 98% of that size.
                    val selectedPixelCount: Int = trackWidth * trackHeight
                    // Continuing the example, the thresholds are (int)1881.6 = 1881 and
                    // (int)1058.4 = 1058. A 1280x720 track fails, while 1920x1080 and 3840x2160
                    // both pass; the smaller count, 2,073,600, is kept.
                    if (trackWidth >= (fittedSize.x * 0.98f).toInt()
                        && trackHeight >= (fittedSize.y * 0.98f).toInt()
                        && selectedPixelCount < selectedMaxVideoPixelCount
                    ) {
                        selectedMaxVideoPixelCount = selectedPixelCount
                    }
                }
            }
        }
        val builder: ImmutableList.Builder<VideoTrackCandidate> = ImmutableList.builder()

        // Every track is added, including those skipped above for lacking a size; only the last
        // constructor argument records whether it fits under the cap.
        for (trackIndex in 0 until trackGroup.length) {
            val format = trackGroup.getFormat(trackIndex)
            val pixelCount = format.pixelCount
            val requiresPixelCountCap =
                selectedMaxVideoPixelCount != Integer.MAX_VALUE
            // Under a cap, a track whose pixel count is Format.NO_VALUE counts as not fitting.
            // With no cap, every track fits.
            val pixelCountWithinCap = !requiresPixelCountCap || (pixelCount
                    != Format.NO_VALUE && pixelCount <= selectedMaxVideoPixelCount)
            builder.add(
                VideoTrackCandidate(groupIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex], target as String?, idx, pixelCountWithinCap)
            )
        }
        return builder.build()
    }

    /**
     * All four steps run under session.lock: the surfaces are held, the completer is checked and
     * stored, and only then is capture session creation started on the device's implementation.
     */
    override fun attachCompleter(completer: Completer): Any {
        val session = target as CaptureSession
        val surfaces = extra as List<*>
        val device = owner as DeviceWrapper
        val setup = context as SessionSetup
        synchronized(session.lock) {
            session.holdSurfaces(surfaces)
            // A second call on the same session fails here, because openCompleter is already set.
            Guard.checkState("The openCaptureSessionCompleter can only set once!", session.openCompleter == null)
            session.openCompleter = completer
            (device.impl as DeviceImpl).createCaptureSession(setup)
            return "openCaptureSession[session=$session]"
        }
    }

    /**
     * Only forwards the slots, cast to fixed types, together with both arguments to the static
     * helper.
     */
    override fun a(d2: d2_2, j2: j2_2) {
        val controller = target as com.applovin.impl.j
        val sdk = extra as com.applovin.impl.sdk.j
        val adUnitData = owner as com.applovin.impl.l_2
        val networkData = context as m_2
        com.applovin.impl.j.c(controller, sdk, adUnitData, networkData, d2, j2)
    }

    /**
     * Kind 0 turns purchases into JSON and sends them. Every other kind consumes each purchase. A
     * non-zero response code sends an error in both branches.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResponse, purchases: List<Purchase>) {
        when(kind) {
            0 -> {
                if (billingResult.responseCode == 0) {
                    for (purchase in purchases) {
                        // Each purchase becomes one JSON object that is appended to the array in
                        // extra. With no purchases, that array is sent as it was passed in.
                        val pi = JSONObject().apply {
                            // Only the first product of a purchase is reported, so a purchase with
                            // no products throws here.
                            put("productId", purchase.products.get(0))
                            // An empty orderId is stored as null rather than as an empty string.
                            put("transactionId", purchase.c.optString("orderId").let {
                                if (TextUtils.isEmpty(it)) null else it
                            })
                            put("transactionDate", purchase.c.optLong("purchaseTime"))
                            put("transactionReceipt", purchase.a)
                            put("purchaseToken", purchase.purchaseToken)
                            put("signatureAndroid", purchase.b)
                            put("purchaseStateAndroid", purchase.purchaseState)
                            // target selects the extra field: "inapp" adds the acknowledged flag,
                            // defaulting to true when absent, and "subs" adds auto-renewal. Any
                            // other value adds neither.
                            val productType = target as String?
                            if (productType == "inapp") {
                                put(
                                    "isAcknowledgedAndroid",
                                    purchase.c.optBoolean(
                                        "acknowledged",
                                        true
                                    )
                                )
                            } else if (productType == "subs") {
                                put("autoRenewingAndroid", purchase.c.optBoolean("autoRenewing"))
                            }
                        }

                        (extra as JSONArray).put(pi)
                    }

                    (owner as ResultSender).success((extra as JSONArray).toString())
                } else {
                    (owner as ResultSender).error((context as MethodInvocation).method, billingResult.debugMessage, "responseCode:${billingResult.responseCode}")
                }
            }
            else -> {
                if (billingResult.responseCode == 0) {
                    // An empty purchase list with a successful response is still reported as an
                    // error.
                    if (purchases.size == 0) {
                        (owner as ResultSender).error((context as MethodInvocation).method, "refreshItem", "No purchases found")
                    } else {
                        for (purchase in purchases) {
                            // A purchase without a token throws IllegalArgumentException with this
                            // message, and no later purchases are processed.
                            val token = requireNotNull(purchase.purchaseToken) { "Purchase token must be set" }
                            val consumeParams =
                                ConsumeRequest().apply {
                                    purchaseToken = token
                                }
                            // Each purchase gets its own listener, but every listener shares the
                            // list in extra, the full purchase list and the same result sender.
                            val consumeListener = ConsumeListener(extra as java.util.ArrayList<*>, purchases, owner as ResultSender)

                            (target as BillingHandler).billingClient!!.f(
                                consumeParams,
                                consumeListener
                            )

                        }
                    }
                } else {
                    (owner as ResultSender).error((context as MethodInvocation).method, "refreshItem", "No results for query")
                }
            }
        }
    }

    override fun a(ad: com.applovin.impl.sdk.ad.b_2) {
        // Passes the slots, cast to fixed types, with the loaded ad to the static helper; it adds
        // no logic of its own.
        AppLovinAdServiceImpl.e(target as AppLovinAdServiceImpl, extra as AppLovinAdLoadListener, owner as JSONObject, context as s_2, ad)
    }

    /**
     * Passes the slots with the ad and the possibly null message through unchanged.
     */
    override fun a(ad: com.applovin.impl.sdk.ad.b_2, message: String?) {
        val service = target as com.applovin.impl.sdk.d_2
        val listener = extra as com.applovin.impl.sdk.d_2.a_2
        val adListener = owner as com.applovin.impl.sdk.c_2.a_2
        val s = context as s_2

        com.applovin.impl.sdk.d_2.d(service, listener, adListener, s, ad, message)
    }
}
