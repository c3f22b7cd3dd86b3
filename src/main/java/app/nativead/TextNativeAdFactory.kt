/*
 * Builds a text-only native ad view, with no media view, from a Google Mobile Ads NativeAd. The
 * icon, call-to-action and body are each shown with the ad's value, or hidden with GONE when the
 * ad lacks them. The headline is always set, and setNativeAd is called only after every asset view
 * is registered.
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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import ads.NativeAdFactory

class TextNativeAdFactory(val activity: MainActivity) : NativeAdFactory {

    override fun createNativeAdView(nativeAd: NativeAd): NativeAdView {
        // Inflate layout
        val adView = LayoutInflater.from(activity).inflate(R.layout.full_screen_native_ad_text, null) as NativeAdView

        // Set Ad Icon (optional)
        adView.iconView = adView.findViewById(R.id.adIcon)
        // also returns its non-null receiver, so the run branch executes only when the icon is
        // null.
        nativeAd.icon?.also {
            (adView.iconView as ImageView).setImageDrawable(it.drawable)
            adView.iconView!!.visibility = View.VISIBLE
        } ?: run {
            adView.iconView!!.visibility = View.GONE
        }

        // Set Call To Action Button
        adView.callToActionView = adView.findViewById(R.id.adCallToAction)
        nativeAd.callToAction?.also {
            (adView.callToActionView as Button).text = it
            adView.callToActionView!!.visibility = View.VISIBLE
        } ?: run {
            // GONE removes the button from the layout entirely when the ad has no call to action.
            adView.callToActionView!!.visibility = View.GONE
        }

        // Set Headline
        adView.headlineView = adView.findViewById(R.id.adHeadline)
        (adView.headlineView as TextView).text = nativeAd.headline

        // Set Body (Marquee)
        val bodyView = adView.findViewById<TextView>(R.id.adBody).apply {
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isSingleLine = true
            // A limit of -1 repeats the marquee indefinitely, and isSelected lets it scroll
            // without focus.
            marqueeRepeatLimit = -1
            isSelected = true
            setHorizontallyScrolling(true)
        }
        adView.bodyView = bodyView
        nativeAd.body?.also {
            (adView.bodyView as TextView).text = it
            adView.bodyView!!.visibility = View.VISIBLE
        } ?: run {
            adView.bodyView!!.visibility = View.GONE
        }

        // Set the Native Ad
        adView.setNativeAd(nativeAd)
        return adView
    }
}
