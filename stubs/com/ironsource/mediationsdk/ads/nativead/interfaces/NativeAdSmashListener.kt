// Stand-in for the IronSource ad service: the native ad listener.
package com.ironsource.mediationsdk.ads.nativead.interfaces

interface NativeAdSmashListener
