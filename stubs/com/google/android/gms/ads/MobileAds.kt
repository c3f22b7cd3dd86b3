// Stand-in for the Google Mobile Ads SDK: initialize reports ready at once.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import app.ads.AdsInitListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: AdsInitListener) {
        Log.d("MobileAds", "initialize")
        listener.onInitializationComplete("READY")
    }
}
