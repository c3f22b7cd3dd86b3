// Replacement: not the SDK's class, but the project's pigeon error helpers (connection error, error reply list).
package com.facebook.appevents

import android.util.Log
import webview.PigeonError

object g_2 {
    @JvmStatic
    fun b(channel: String) = PigeonError("channel-error", "Unable to establish connection on channel: '$channel'.", "")

    /** A PigeonError as [code, message, details]; any other error as [class name, text, cause and stack trace]. */
    @JvmStatic
    fun c(t: Throwable): ArrayList<Any?> = if (t is PigeonError) arrayListOf(t.code, t.message, t.details)
    else arrayListOf(t.javaClass.simpleName, t.toString(), "Cause: ${t.cause}, Stacktrace: ${Log.getStackTraceString(t)}")
}
