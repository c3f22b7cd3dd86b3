package app.session

import com.android.billingclient.api.BillingClient

/** Holds the billing client once it is connected. */
class BillingHandler {
    @JvmField
    var billingClient: BillingClient? = null
}
