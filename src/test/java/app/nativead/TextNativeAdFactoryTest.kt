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
        val b = v.bodyView as TextView
        assertNotNull((v.iconView as ImageView).drawable)
        assertEquals("[Go, H, B]", listOf(v.callToActionView, v.headlineView, b).map { (it as TextView).text }.toString())
        assertTrue(b.ellipsize == MARQUEE && b.isSelected && b.isSingleLine && v.mediaView == null)
        val e = f.createNativeAdView(NativeAd(null, null, null, "H", null))
        assertEquals("[0, 0, 0, 8, 8, 8]", listOf(v.iconView, v.callToActionView, b, e.iconView, e.callToActionView, e.bodyView).map { it!!.visibility }.toString())
    }
}
