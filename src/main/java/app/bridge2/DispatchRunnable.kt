package app.bridge2

import app.bridge.ReplyAdapter

import cameracallbacks.CaptureCallbackHolder

import channel.MessageChannel

import messenger.MessageTransport

import replies.ReplyHandler
import replies.ReplyHandler as ResultReceiver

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
 * [Runnable] that performs one of several deferred calls, chosen by [classInfo].
 */
class DispatchRunnable(
    val taskInterface: Any,
    val params: Any,
    val adInfo: Any,
    val adapterNativeAdData: Any,
    val classInfo: Int,
) : Runnable {
    /**
     * Each case casts the four fields to the types it expects. A classInfo that does not match
     * what the fields hold ends in ClassCastException.
     */
    override fun run() {
        when (classInfo) {
            0 ->
                IronSourceNativeAdAdapter.a(
                    taskInterface as IronSourceNativeAdAdapter,
                    params as JSONObject,
                    adInfo as NativeAdSmashListener,
                    adapterNativeAdData as String,
                )
            1 ->
                LevelPlayNativeAd.b(
                    taskInterface as LevelPlayNativeAd,
                    params as AdapterNativeAdData,
                    adInfo as AdapterNativeAdViewBinder,
                    adapterNativeAdData as AdInfo,
                )

            // Cases 2 to 4 replay one capture event on the callback in the holder. The arguments
            // are always session, request, then result or failure.
            2 ->
                ((taskInterface as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureCompleted(
                        params as CameraCaptureSession,
                        adInfo as CaptureRequest,
                        adapterNativeAdData as TotalCaptureResult,
                    )
            3 ->
                ((taskInterface as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureProgressed(
                        params as CameraCaptureSession,
                        adInfo as CaptureRequest,
                        adapterNativeAdData as CaptureResult,
                    )
            4 ->
                ((taskInterface as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureFailed(
                        params as CameraCaptureSession,
                        adInfo as CaptureRequest,
                        adapterNativeAdData as CaptureFailure,
                    )
            // Cases 5 and 6 serve CompatWebViewClient, and case 7 and the default serve
            // StandardWebViewClient. Request errors build the channel message here, while HTTP
            // errors go through api.onReceivedHttpError.
            5 -> {
                val callback = ReplyHandler(28)
                val client = taskInterface as CompatWebViewClient
                val api = client.api
                val view = params as WebView
                val request = adInfo as WebResourceRequest
                val error = adapterNativeAdData as ResourceErrorCompat
                val registrar = api.registrar
                // The arguments are sent as a positional list in the order client, view, request,
                // error.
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

            // The client is also passed as the first argument, besides supplying api.
            6 -> {
                val callback = ReplyHandler(28)
                (taskInterface as CompatWebViewClient).api.onReceivedHttpError(
                    taskInterface,
                    params as WebView,
                    adInfo as WebResourceRequest,
                    adapterNativeAdData as WebResourceResponse,
                    callback,
                )
            }
            7 -> {
                val callback = ResultReceiver(1)
                val client = taskInterface as StandardWebViewClient
                val api = client.api
                val view = params as WebView
                val request = adInfo as WebResourceRequest
                val error = adapterNativeAdData as WebResourceError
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
                // Any classInfo outside 0 to 7 lands here and is handled as an HTTP error from the
                // standard client.
                val callback = ResultReceiver(1)
                (taskInterface as StandardWebViewClient).api.onReceivedHttpError(
                    taskInterface,
                    params as WebView,
                    adInfo as WebResourceRequest,
                    adapterNativeAdData as WebResourceResponse,
                    callback,
                )
            }
        }
    }
}
