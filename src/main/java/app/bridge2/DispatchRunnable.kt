/*
 * Packs a deferred call into a Runnable: the constructor stores a target, three arguments and a
 * kind selector, and run later casts them back to concrete types and invokes the matching method.
 * Kinds 0 and 1 call class-level helpers of native ad classes, 2 to 4 forward camera capture
 * events to the callback held in a CaptureCallbackHolder, and 5 onward report WebView request and
 * HTTP errors. Kinds 5 and 7 build a MessageChannel themselves, while 6 and the default case
 * delegate to api.onReceivedHttpError. Whoever builds the runnable must pair each kind with
 * arguments of the types that case casts them to.
 */
package app.bridge2

import app.bridge.ReplyAdapter

import cameracallbacks.CaptureCallbackHolder

import channel.MessageChannel

import messenger.MessageTransport

import replies.ReplyHandler

import webkitcompat.ResourceErrorCompat

import webview.CompatWebViewClient
import webview.StandardWebViewClient

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

import org.json.JSONObject

/**
 * [Runnable] that performs one of several deferred calls, chosen by [kind].
 */
class DispatchRunnable(
    val target: Any,
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int,
) : Runnable {
    /**
     * Each case casts the four fields to the types it expects. A kind that does not match
     * what the fields hold ends in ClassCastException.
     */
    override fun run() {
        when (kind) {
            // The adapter is passed as the first argument of the class-level a rather than being
            // the receiver, and the third argument must be a String.
            0 ->
                IronSourceNativeAdAdapter.a(
                    target as IronSourceNativeAdAdapter,
                    first as JSONObject,
                    second as NativeAdSmashListener,
                    third as String,
                )
            // Same pattern as kind 0: the native ad instance is handed explicitly to the
            // class-level b along with its data, view binder and ad info.
            1 ->
                LevelPlayNativeAd.b(
                    target as LevelPlayNativeAd,
                    first as AdapterNativeAdData,
                    second as AdapterNativeAdViewBinder,
                    third as AdInfo,
                )

            // Kinds 2 to 4 share one shape: the holder's callback field is cast to
            // CaptureCallback, so a holder storing anything else fails here even when the kind is
            // right.
            2 ->
                ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureCompleted(
                        first as CameraCaptureSession,
                        second as CaptureRequest,
                        third as TotalCaptureResult,
                    )
            // Progress reports carry a partial CaptureResult, not a TotalCaptureResult, so third
            // may be the base type here.
            3 ->
                ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureProgressed(
                        first as CameraCaptureSession,
                        second as CaptureRequest,
                        third as CaptureResult,
                    )
            // A failed capture passes a CaptureFailure in place of a result, with the same session
            // and request as the other capture kinds.
            4 ->
                ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureFailed(
                        first as CameraCaptureSession,
                        second as CaptureRequest,
                        third as CaptureFailure,
                    )
            // Kinds 5 and 6 both take a CompatWebViewClient and differ in the third argument: a
            // ResourceErrorCompat here, a WebResourceResponse in kind 6.
            5 -> {
                // Both CompatWebViewClient kinds use ReplyHandler(28), while kind 7 and the
                // default case use ReplyHandler(1).
                val callback = ReplyHandler(28)
                val client = target as CompatWebViewClient
                val api = client.api
                val view = first as WebView
                val request = second as WebResourceRequest
                val error = third as ResourceErrorCompat
                val registrar = api.registrar
                // The codec and the messenger come from the same registrar, so the client, view,
                // request and error are encoded by that registrar's codec.
                val codec = registrar.codec()
                // Forwards the error to the Dart side over the pigeon channel.
                MessageChannel(
                    registrar.messenger as MessageTransport,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat",
                    codec,
                    null,
                    7,
                ).send(listOf(client, view, request, error), ReplyAdapter(callback, 13))
            }

            6 -> {
                // Unlike kind 5, the error goes through api.onReceivedHttpError, with target
                // passed again as the client argument.
                val callback = ReplyHandler(28)
                (target as CompatWebViewClient).api.onReceivedHttpError(
                    target,
                    first as WebView,
                    second as WebResourceRequest,
                    third as WebResourceResponse,
                    callback,
                )
            }
            // Mirrors kind 5 for StandardWebViewClient with a platform WebResourceError, using a
            // different channel name and ReplyAdapter 14 instead of 13.
            7 -> {
                val callback = ReplyHandler(1)
                val client = target as StandardWebViewClient
                val api = client.api
                val view = first as WebView
                val request = second as WebResourceRequest
                val error = third as WebResourceError
                val registrar = api.registrar
                val codec = registrar.codec()
                // Forwards the error to the Dart side over the pigeon channel.
                MessageChannel(
                    registrar.messenger as MessageTransport,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec,
                    null,
                    7,
                ).send(listOf(client, view, request, error), ReplyAdapter(callback, 14))
            }
            else -> {
                // Any kind outside 0 to 7 lands here and is handled as an HTTP error from the
                // standard client.
                val callback = ReplyHandler(1)
                (target as StandardWebViewClient).api.onReceivedHttpError(
                    target,
                    first as WebView,
                    second as WebResourceRequest,
                    third as WebResourceResponse,
                    callback,
                )
            }
        }
    }
}
