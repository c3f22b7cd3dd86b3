// Stand-in for the InMobi ad SDK entry point: each static call writes one Log line naming it.
package com.inmobi.sdk

import android.util.Log

interface SdkInitializationListener

object InMobiSdk {
    fun b() { Log.d("InMobi", "InMobiSdk.b") }
    fun c(listener: SdkInitializationListener, accountId: String) { Log.d("InMobi", "InMobiSdk.c") }
}
