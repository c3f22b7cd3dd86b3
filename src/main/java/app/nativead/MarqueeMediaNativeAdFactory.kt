/*
 * Builds a native ad tile from a Google Mobile Ads NativeAd. The tile has an icon, media, a
 * call-to-action button, a headline and a body line that scrolls as a marquee. Each asset view is
 * looked up in the inflated layout, filled from the ad and registered on the NativeAdView.
 * setNativeAd runs last, after every asset view has been assigned.
 */
package app.nativead

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.example.voice_translator_new.MainActivity
import com.example.voice_translator_new.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import ads.NativeAdFactory

class MarqueeMediaNativeAdFactory(val activity: MainActivity) : NativeAdFactory {
    override fun createNativeAdView(nativeAd: NativeAd): NativeAdView {
        // Get the layout.
        val nativeAdView = LayoutInflater.from(activity).inflate(R.layout.tile_native_ad_marquee_media_new, null) as NativeAdView

        // Show the ad badge.
        val adBadge = nativeAdView.findViewById<TextView>(R.id.marqueeAdBadge)
        // The ad badge is made visible on every tile, whatever assets the ad carries.
        adBadge.visibility = View.VISIBLE

        // 1. App Icon
        nativeAdView.iconView = nativeAdView.findViewById(R.id.marqueeAdIcon)
        // A missing icon collapses the icon view with GONE, so it takes no space in the layout.
        if (nativeAd.icon == null) {
            nativeAdView.iconView!!.visibility = View.GONE
        } else {
            (nativeAdView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
        }

        // 2. Media Content
        val mediaView = nativeAdView.findViewById<MediaView>(R.id.marqueeAdMedia)
        // The !! makes creation throw if the ad has no media content, so this factory only suits
        // ads that carry media.
        mediaView.mediaContent = nativeAd.mediaContent!!
        nativeAdView.mediaView = mediaView

        // 3. Call to Action
        nativeAdView.callToActionView = nativeAdView.findViewById(R.id.marqueeAdCallToAction)
        if (nativeAd.callToAction == null) {
            // INVISIBLE keeps the button's space, unlike GONE, so the surrounding layout does not
            // shift.
            nativeAdView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            (nativeAdView.callToActionView as Button).text = nativeAd.callToAction
        }

        // 4. Headline
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.marqueeAdHeadline)
        (nativeAdView.headlineView as TextView).text = nativeAd.headline

        // 5. Body Content
        val adBody = nativeAdView.findViewById<TextView>(R.id.marqueeAdBody)
        adBody.ellipsize = TextUtils.TruncateAt.MARQUEE
        adBody.setSingleLine(true)
        adBody.marqueeRepeatLimit = -1
        // Selecting the view is what starts the marquee scrolling without it needing focus, and a
        // repeat limit of -1 scrolls indefinitely.
        adBody.isSelected = true
        adBody.setHorizontallyScrolling(true)
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.marqueeAdBody)
        // With no body, the view keeps the text and visibility defined by the layout.
        if (nativeAd.body != null) {
            (nativeAdView.bodyView as TextView).text = nativeAd.body
            nativeAdView.bodyView!!.visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        nativeAdView.setNativeAd(nativeAd)
        return nativeAdView
    }
}
