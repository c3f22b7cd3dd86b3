package app.billing

/** The answer of a billing call. */
class BillingOutcome(@JvmField val responseCode: Int)

object BillingOutcomes {
    @JvmField
    val errorResult = BillingOutcome(6)
}

/** Hands purchase updates to [listener]. */
class PurchaseBroadcastManager(@JvmField var listener: PurchasesUpdatedListener?)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingOutcome, purchases: List<*>?)
}

fun interface PurchasesQueryListener {
    fun onQueryPurchasesResponse(result: BillingOutcome, purchases: List<*>)
}
