// Stand-in for the InMobi unified id service: its static call writes one Log line.
package com.inmobi.unifiedId

import android.util.Log

object InMobiUnifiedIdService {
    fun a() { Log.d("InMobi", "InMobiUnifiedIdService.a") }
}
