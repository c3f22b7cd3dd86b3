// Stand-in for the AppLovin ad SDK: its ad services and listeners; static calls write one log line.
package com.applovin.impl.sdk

import com.applovin.impl.s_2
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.trace
import com.applovin.sdk.AppLovinAdLoadListener
import org.json.JSONObject

class j

class AppLovinAdServiceImpl {
    companion object {
        @JvmStatic
        fun e(service: AppLovinAdServiceImpl, listener: AppLovinAdLoadListener, json: JSONObject, s: s_2, ad: b_2) =
            trace("AppLovinAdServiceImpl.e", service, listener, json, s, ad)
    }
}

class c_2 {
    class a_2

    interface c_3 {
        fun a(ad: b_2)
    }
}

class d_2 {
    interface a_2 {
        fun a(ad: b_2, message: String?)
    }

    companion object {
        @JvmStatic
        fun d(service: d_2, listener: a_2, adListener: c_2.a_2, s: s_2, ad: b_2, message: String?) =
            trace("d_2.d", service, listener, adListener, s, ad, message)
    }
}
