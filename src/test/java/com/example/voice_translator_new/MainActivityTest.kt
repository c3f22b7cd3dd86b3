/*
 * Starting MainActivity must register the media, marquee media and text native ad factories under
 * their ids in the plugin's shared map, each bound to that activity.
 */
package com.example.voice_translator_new

import ads.GoogleMobileAdsPlugin.factories
import app.nativead.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test fun startRegistersTheThreeFactoriesByID() {
        // Robolectric creates the activity and brings it through its start-up callbacks.
        val a = Robolectric.setupActivity(MainActivity::class.java)
        Assert.assertEquals(listOf(a, a, a), listOf((factories["mediaNativeAd"] as MediaNativeAdFactory).activity,
            (factories["marqueeMediaNativeAd"] as MarqueeMediaNativeAdFactory).activity, (factories["textNativeAd"] as TextNativeAdFactory).activity))
    }
}
