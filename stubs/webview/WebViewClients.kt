// Replacement for outside code: the web view plugin's clients, which report to their api, and its reply callback that keeps the answer.
package webview

import android.webkit.WebViewClient

class CompatWebViewClient(@JvmField val api: WebViewClientApi) : WebViewClient()

class StandardWebViewClient(@JvmField val api: WebViewClientApi) : WebViewClient()

class ResultReceiver(kind: Int) : (Result<Unit>) -> Unit {
    var result: Result<Unit>? = null

    override fun invoke(result: Result<Unit>) {
        this.result = result
    }
}
