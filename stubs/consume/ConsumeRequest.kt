// Stand-in for the Play billing service: the parameters of a consume call.
package consume

class ConsumeRequest {
    var purchaseToken: String? = null
}
