package com.example.voice_translator_new

import ads.GoogleMobileAdsPlugin.factories
import app.nativead.*
import org.junit.*
import org.junit.Assert.assertSame
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test fun startRegistersTheThreeFactoriesByID() {
        val a = Robolectric.setupActivity(MainActivity::class.java)
        assertSame(a, (factories["mediaNativeAd"] as MediaNativeAdFactory).activity)
        assertSame(a, (factories["marqueeMediaNativeAd"] as MarqueeMediaNativeAdFactory).activity)
        assertSame(a, (factories["textNativeAd"] as TextNativeAdFactory).activity)
    }
}
