// Stand-in for the IronSource ad service: the native ad view binder.
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead

class AdapterNativeAdViewBinder
