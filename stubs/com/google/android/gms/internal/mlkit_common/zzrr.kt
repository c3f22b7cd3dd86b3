// Stand-in for the ML Kit service: zza only leaves a log line.
package com.google.android.gms.internal.mlkit_common

import android.util.Log

object zzrr {
    @JvmStatic
    fun zza() {
        Log.d("zzrr", "zza")
    }
}
