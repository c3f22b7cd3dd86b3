// Stand-in for the AppLovin ad SDK: a loaded ad.
package com.applovin.impl.sdk.ad

class b_2
