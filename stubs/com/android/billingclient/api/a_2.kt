// Stand-in for the Play billing service: the billing client, with no purchases.
package com.android.billingclient.api

import android.util.Log
import app.bridge.MultiHelper

/** The billing client; [d] holds the PurchaseBroadcastManager as its value, [f] logs events. */
class a_2(@JvmField val d: MultiHelper) {
    @JvmField
    val f = BillingLogger()
}

class BillingLogger {
    fun record(event: Any?) {
        Log.d("BillingLogger", "record $event")
    }
}
