// Stand-in for the IronSource ad service: native ad data and the LevelPlay native ad, whose load callback only logs.
package com.ironsource.mediationsdk.ads.nativead

import android.util.Log
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

class AdapterNativeAdData

class LevelPlayNativeAd {
    companion object {
        @JvmStatic
        fun b(ad: LevelPlayNativeAd, data: AdapterNativeAdData, binder: AdapterNativeAdViewBinder, info: AdInfo) {
            Log.d("IronSource", "LevelPlayNativeAd.b $ad $data $binder $info")
        }
    }
}
