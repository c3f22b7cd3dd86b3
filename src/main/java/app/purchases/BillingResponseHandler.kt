/*
 * Receives the outcome of a billing call, along with any data it returned.
 */
package app.purchases

import app.billing.BillingOutcome

fun interface BillingResponseHandler {
    fun onResponse(result: BillingOutcome, data: Any?)
}
