// Stand-in for the Google Mobile Ads plugin: native ad factories registered by factory id.
package ads

import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

interface NativeAdFactory {
    fun createNativeAdView(nativeAd: NativeAd): NativeAdView
}

object GoogleMobileAdsPlugin {
    @JvmField val factories = HashMap<String, NativeAdFactory>()

    fun registerNativeAdFactory(factoryId: String, factory: NativeAdFactory) {
        factories[factoryId] = factory
        Log.d("GoogleMobileAdsPlugin", "registerNativeAdFactory $factoryId ${factory.javaClass.simpleName}")
    }
}
