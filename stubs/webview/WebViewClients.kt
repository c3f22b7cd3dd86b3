// Replacement for outside code: the web view plugin's clients, which report to their api.
package webview

import android.webkit.WebViewClient

class CompatWebViewClient(@JvmField val api: WebViewClientApi) : WebViewClient()

class StandardWebViewClient(@JvmField val api: WebViewClientApi) : WebViewClient()
