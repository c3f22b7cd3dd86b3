// Stand-in for the Play billing service: the listener a consume call is given.
package listeners

import app.session.ResultSender
import com.android.billingclient.api.Purchase

class ConsumeListener(consumed: ArrayList<*>, purchases: List<Purchase>, sender: ResultSender)
