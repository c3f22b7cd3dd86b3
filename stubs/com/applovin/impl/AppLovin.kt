// Stand-in for the AppLovin ad SDK: debugger and ad-unit types; static calls write one log line.
package com.applovin.impl

import android.app.Activity
import android.util.Log
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity

/** The one trace a static SDK call leaves: its name and arguments. */
internal fun trace(call: String, vararg args: Any?) {
    Log.d("AppLovin", call + args.contentToString())
}

class d2_2

class j2_2

class l_2

class m_2

class s_2

class k2_2 {
    interface a_2 {
        fun a(d2: d2_2, j2: j2_2)
    }
}

class d_2 {
    interface b_2 {
        fun a(activity: Activity)
    }
}

class j {
    companion object {
        @JvmStatic
        fun b(section: j2_2, adUnit: l_2, network: m_2, sdk: com.applovin.impl.sdk.j, activity: MaxDebuggerAdUnitDetailActivity) =
            trace("j.b", section, adUnit, network, sdk, activity)

        @JvmStatic
        fun c(controller: j, sdk: com.applovin.impl.sdk.j, adUnit: l_2, network: m_2, d2: d2_2, j2: j2_2) =
            trace("j.c", controller, sdk, adUnit, network, d2, j2)
    }
}
