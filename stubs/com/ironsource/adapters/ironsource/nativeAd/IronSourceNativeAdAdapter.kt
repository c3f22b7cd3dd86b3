// Stand-in for the IronSource ad service: the native ad adapter, whose load call only logs.
package com.ironsource.adapters.ironsource.nativeAd

import android.util.Log
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import org.json.JSONObject

class IronSourceNativeAdAdapter {
    companion object {
        @JvmStatic
        fun a(adapter: IronSourceNativeAdAdapter, config: JSONObject, listener: NativeAdSmashListener, serverData: String) {
            Log.d("IronSource", "IronSourceNativeAdAdapter.a $adapter $config $listener $serverData")
        }
    }
}
