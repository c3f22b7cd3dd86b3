// Stand-in for the AppLovin ad SDK: the debugger's ad unit screen.
package com.applovin.mediation

import android.app.Activity

class MaxDebuggerAdUnitDetailActivity : Activity()
