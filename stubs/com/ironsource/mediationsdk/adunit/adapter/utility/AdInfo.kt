// Stand-in for the IronSource ad service: the ad info.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo
