package com.example.voice_translator_new

import android.app.Activity
import android.os.Bundle
import ads.GoogleMobileAdsPlugin
import app.nativead.MarqueeMediaNativeAdFactory
import app.nativead.MediaNativeAdFactory
import app.nativead.TextNativeAdFactory

// The app's start: registers the native ad factories with the Google Mobile Ads plugin.
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GoogleMobileAdsPlugin.registerNativeAdFactory("mediaNativeAd", MediaNativeAdFactory(this))
        GoogleMobileAdsPlugin.registerNativeAdFactory("marqueeMediaNativeAd", MarqueeMediaNativeAdFactory(this))
        GoogleMobileAdsPlugin.registerNativeAdFactory("textNativeAd", TextNativeAdFactory(this))
    }
}
