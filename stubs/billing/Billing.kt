// Stand-in for the Play billing service: a query's response, its listener and the purchases receiver.
package billing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.billingclient.api.Purchase

class BillingResponse(@JvmField val responseCode: Int, @JvmField val debugMessage: String?)

interface PurchasesListener {
    fun onQueryPurchasesResponse(billingResult: BillingResponse, purchases: List<Purchase>)
}

/** [owner] holds the receiver that was registered with the context. */
class BillingReceiver(@JvmField val owner: Owner) : BroadcastReceiver() {
    class Owner {
        @JvmField
        var receiver: BillingReceiver? = null
    }

    @JvmField
    var registered = false

    override fun onReceive(context: Context?, intent: Intent?) = Unit
}
