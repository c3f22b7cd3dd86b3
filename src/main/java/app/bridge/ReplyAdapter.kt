package app.bridge

import messaging.ReplyReceiver
import webview.PigeonError

/**
 * Hands a channel's answer to [callback] as a Result: a list of more than one element is an error
 * of code, message and details, a shorter list a success, anything else a connection error for
 * the channel that [kind] names.
 */
class ReplyAdapter(@JvmField val callback: Any?, @JvmField val kind: Int) : ReplyReceiver {
    @Suppress("UNCHECKED_CAST")
    override fun onReply(result: Any?) {
        val outcome: Result<Unit> = if (result is List<*>) {
            if (result.size > 1) {
                Result.failure(PigeonError(result[0] as String, result[1] as String?, result[2]))
            } else {
                Result.success(Unit)
            }
        } else {
            val channel = when (kind) {
                13 -> "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat"
                14 -> "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError"
                15 -> "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError"
                else -> "dev.flutter.pigeon.LiveDataFlutterApi.create"
            }
            Result.failure(com.facebook.appevents.g_2.b(channel))
        }
        (callback as (Result<Unit>) -> Unit).invoke(outcome)
    }
}
