// Stand-in for the Play billing service: a purchase read from its JSON, and a client that consumes one.
package com.android.billingclient.api

import android.util.Log
import consume.ConsumeRequest
import listeners.ConsumeListener
import org.json.JSONObject

/** A purchase: its original JSON [a], signature [b] and the parsed [c]. */
class Purchase(@JvmField val a: String, @JvmField val b: String) {
    @JvmField
    val c = JSONObject(a)

    val products get() = listOf(c.optString("productId"))

    val purchaseToken get() = c.opt("purchaseToken") as String?

    val purchaseState get() = c.optInt("purchaseState")
}

class BillingClient {
    fun f(request: ConsumeRequest, listener: ConsumeListener) {
        Log.d("BillingClient", "consume ${request.purchaseToken}")
    }
}
