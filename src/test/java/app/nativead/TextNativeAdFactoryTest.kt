/*
 * Tests that TextNativeAdFactory builds a view without a media view and gives the body a selected
 * single-line marquee. Any missing icon, call to action or body is set to GONE.
 */
package app.nativead

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils.TruncateAt.MARQUEE
import android.view.View.*
import android.widget.*
import com.example.voice_translator_new.MainActivity
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class TextNativeAdFactoryTest {
    @Test fun showsSetPartsHidesMissingOnesWithoutMedia() {
        val f = TextNativeAdFactory(Robolectric.setupActivity(MainActivity::class.java))
        val v = f.createNativeAdView(NativeAd(NativeAd.Image(ColorDrawable()), "m", "Go", "H", "B"))
        // Everything but the headline is missing, so all three optional views must be GONE.
        val e = f.createNativeAdView(NativeAd(null, null, null, "H", null))
        val b = v.bodyView as TextView
        assertTrue(b.ellipsize == MARQUEE && b.isSelected && b.isSingleLine && v.mediaView == null)
        assertEquals(listOf(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE),
            listOf(v.iconView, v.callToActionView, b, e.iconView, e.callToActionView, e.bodyView).map { it!!.visibility })
    }
}
