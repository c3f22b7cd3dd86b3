/*
 * Builds a native ad tile from a Google Mobile Ads NativeAd with an icon, a media view, a
 * call-to-action button, a headline and a body. Each asset view is found in the inflated layout,
 * filled from the ad and registered on the NativeAdView. setNativeAd runs last, after all asset
 * views are assigned.
 */
package app.nativead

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

class MediaNativeAdFactory(val activity: MainActivity) : NativeAdFactory {
    override fun createNativeAdView(nativeAd: NativeAd): NativeAdView {
        // Get the layout.
        val nativeAdView = LayoutInflater.from(activity).inflate(R.layout.tile_native_ad_media_new, null) as NativeAdView

        // Show the ad badge.
        val adBadge = nativeAdView.findViewById<TextView>(R.id.adBadge)
        // The badge is shown on every tile, regardless of which assets the ad provides.
        adBadge.visibility = View.VISIBLE

        // 1. App Icon
        nativeAdView.iconView = nativeAdView.findViewById(R.id.adIcon)
        // A null icon hides the icon view with GONE, removing its space from the layout.
        if (nativeAd.icon == null) {
            nativeAdView.iconView!!.visibility = View.GONE
        } else {
            (nativeAdView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
        }

        // 2. Media Content
        val mediaView = nativeAdView.findViewById<MediaView>(R.id.adMedia)
        // The !! makes an ad without media content throw here, which ends view creation.
        mediaView.mediaContent = nativeAd.mediaContent!!
        nativeAdView.mediaView = mediaView

        // 3. Call to Action
        nativeAdView.callToActionView = nativeAdView.findViewById(R.id.adCallToAction)
        if (nativeAd.callToAction == null) {
            // The button is hidden with INVISIBLE, so its slot still occupies space.
            nativeAdView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            (nativeAdView.callToActionView as Button).text = nativeAd.callToAction
        }

        // 4. Headline
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.adHeadline)
        (nativeAdView.headlineView as TextView).text = nativeAd.headline

        // 5. Body Content
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.adBody)
        // A null body leaves the body view with its layout-defined text and visibility.
        if (nativeAd.body != null) {
            (nativeAdView.bodyView as TextView).text = nativeAd.body
            nativeAdView.bodyView!!.visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        nativeAdView.setNativeAd(nativeAd)
        return nativeAdView
    }
}
