package com.example.voice_translator_new

import android.app.Activity
import android.os.Bundle
import ads.GoogleMobileAdsPlugin
import app.bridge.CameraApiHandler
import app.bridge.CameraProviderHost
import app.bridge.InstanceManager
import app.nativead.MarqueeMediaNativeAdFactory
import app.nativead.MediaNativeAdFactory
import app.nativead.TextNativeAdFactory

// The app's start: registers the native ad factories with the Google Mobile Ads plugin and sets up
// the camera provider calls over the project's camera host.
class MainActivity : Activity() {
    /** The handlers of the camera provider calls, kinds 0 to 5. */
    lateinit var cameraHandlers: List<CameraApiHandler>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GoogleMobileAdsPlugin.registerNativeAdFactory("mediaNativeAd", MediaNativeAdFactory(this))
        GoogleMobileAdsPlugin.registerNativeAdFactory("marqueeMediaNativeAd", MarqueeMediaNativeAdFactory(this))
        GoogleMobileAdsPlugin.registerNativeAdFactory("textNativeAd", TextNativeAdFactory(this))
        val host = CameraProviderHost(InstanceManager(), applicationContext)
        cameraHandlers = (0..5).map { CameraApiHandler(host, it) }
    }
}
