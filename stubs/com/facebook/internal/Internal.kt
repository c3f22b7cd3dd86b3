// Stand-in for the Facebook SDK internals: feature switches and checks with plain answers.
package com.facebook.internal

import android.util.Log

interface n_2 {
    fun a(data: Boolean)
}

enum class o_2 { CrashShield, ThreadCheck }

object q_2 {
    /** The features that are on. */
    @JvmField
    val a: MutableSet<o_2> = mutableSetOf(o_2.CrashShield, o_2.ThreadCheck)

    @JvmStatic
    fun b(feature: o_2): Boolean = feature in a
}

object G_2 {
    /** Whether data processing is restricted: never here. */
    @JvmStatic
    fun B(): Boolean = false
}

object g_2 {
    @JvmStatic
    fun i(batch: Any?) {
        Log.d("g_2", "i")
    }
}
