// Replacement for outside code: the web view plugin's WebViewClient proxy api, which sends client events to the Dart side.
package webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bridge.ReplyAdapter
import channel.MessageChannel

class WebViewClientApi(@JvmField val registrar: Registrar) {
    fun onReceivedHttpError(client: WebViewClient, view: WebView, request: WebResourceRequest, response: WebResourceResponse, callback: (Result<Unit>) -> Unit) =
        MessageChannel(registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", registrar.codec(), null, 7)
            .send(listOf(client, view, request, response), ReplyAdapter(callback, 15))
}
