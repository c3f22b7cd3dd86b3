// Stand-in for the Play billing service: its log and empty-list helpers.
package com.google.android.gms.internal.play_billing

import android.util.Log

object zzb {
    @JvmStatic
    fun zzj(tag: String, message: String) {
        Log.w(tag, message)
    }
}

object zzu {
    @JvmStatic
    fun zzk(): List<Any?> = emptyList()
}
