package app.events

import app.billing.BillingOutcome

object BillingEvents {
    /** The event of a billing call that failed with [result]. */
    @JvmStatic
    fun failureEvent(reason: Int, type: Int, result: BillingOutcome) = "failure $reason/$type: ${result.responseCode}"
}
