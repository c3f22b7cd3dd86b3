/*
 * Tests that MarqueeMediaNativeAdFactory fills the icon, media, call-to-action, headline and body
 * views from the ad. Parts the ad lacks are hidden, and its body text scrolls as a single-line
 * marquee.
 */
package app.nativead

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils.TruncateAt.MARQUEE
import android.view.View.*
import android.widget.*
import com.example.voice_translator_new.*
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MarqueeMediaNativeAdFactoryTest {
    @Test fun buildsTheAdViewWithAMarqueeBody() {
        val f = MarqueeMediaNativeAdFactory(Robolectric.setupActivity(MainActivity::class.java))
        val v = f.createNativeAdView(NativeAd(NativeAd.Image(ColorDrawable()), "m", "Go", "H", "B"))
        // No icon, call to action or body: the icon view goes GONE while the call-to-action view
        // stays INVISIBLE.
        val e = f.createNativeAdView(NativeAd(null, "m", null, "H", null))
        val b = v.bodyView as TextView
        assertTrue((v.iconView as ImageView).drawable != null && v.mediaView!!.mediaContent == "m")
        // A repeat limit of -1 scrolls without end, and the body must be selected for a TextView
        // marquee to run.
        assertTrue(b.ellipsize == MARQUEE && b.marqueeRepeatLimit == -1 && b.isSelected && b.isSingleLine)
        assertEquals("[Go, H, B]", listOf(v.callToActionView, v.headlineView, b).map { (it as TextView).text }.toString())
        assertEquals(listOf(VISIBLE, VISIBLE, GONE, INVISIBLE),
            listOf(v.findViewById(R.id.marqueeAdBadge), b, e.iconView, e.callToActionView).map { it!!.visibility })
        // Media content is required; without it the factory throws NullPointerException.
        assertThrows(NullPointerException::class.java) { f.createNativeAdView(NativeAd(null, null, "Go", "H", "B")) }
    }
}
