// Stand-in for the Google Mobile Ads SDK: a native ad of plain values and the views that show it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAd(val icon: Image?, val mediaContent: Any?, val callToAction: String?, val headline: String?, val body: String?) {
    class Image(val drawable: Drawable?)
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var iconView: View? = null
    var mediaView: MediaView? = null
    var callToActionView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    @JvmField var nativeAd: NativeAd? = null

    fun setNativeAd(ad: NativeAd) { nativeAd = ad }
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mediaContent: Any? = null
}
