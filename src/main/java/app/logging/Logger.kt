package app.logging

import android.util.Log

/** The work scheduler's logger. */
object Logger {
    @JvmStatic
    fun get() = this

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
