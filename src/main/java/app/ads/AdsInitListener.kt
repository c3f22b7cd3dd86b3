package app.ads

/** Called back by MobileAds.initialize with the initialization status. */
fun interface AdsInitListener {
    fun onInitializationComplete(status: String)
}
