// Stand-in for the AppLovin ad SDK: the listener told when an ad loads.
package com.applovin.sdk

interface AppLovinAdLoadListener
