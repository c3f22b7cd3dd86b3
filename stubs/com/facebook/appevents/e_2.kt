// Stand-in for the analytics SDK: one app event, by name.
package com.facebook.appevents

class e_2(val name: String)
