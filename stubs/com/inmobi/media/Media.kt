// Stand-in for the InMobi ad SDK internals: each static call writes one Log line naming it.
package com.inmobi.media

import android.app.ApplicationExitInfo
import android.content.Context
import android.util.Log
import android.view.WindowInsets
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAudio

internal fun log(call: String) { Log.d("InMobi", call) }

class Yb
class j8_2
class Y7_2
class b8
class P1_2
class N1_2
class N5_2
class Va
class V9
class k_2
class T1_2
class L4_2
class Tc
class n1_2
class q0_2
class x7_2
class C0_2 { companion object { fun a(x: C0_2, y: Yb) = log("C0_2.a") } }
class H5_2 { companion object { fun a(x: H5_2, y: j8_2) = log("H5_2.a") } }
class M0_2 { companion object { fun a(x: M0_2, y: ApplicationExitInfo) = log("M0_2.a") } }
class M5_2 { companion object { fun a(x: M5_2, y: P1_2) = log("M5_2.a") } }
class P6_2 { companion object { fun a(x: N1_2, y: P6_2) = log("P6_2.a") } }
class Sa { companion object { fun a(x: Sa, y: Va) = log("Sa.a") } }
class T0_2 { companion object { fun a(x: Context, y: T0_2) = log("T0_2.a") } }
class k7_2 { companion object { fun a(x: k7_2, y: Tc) = log("k7_2.a") } }
class m6_2 { companion object { fun a(x: m6_2, y: Context) = log("m6_2.a") } }
class o1_2 { companion object { fun a(x: o1_2, y: InMobiAudio) = log("o1_2.a") } }
class pc { companion object { fun a(x: pc, y: Any?) = log("pc.a") } }
class w5_2 { companion object { fun a(x: w5_2, y: q0_2) = log("w5_2.a") } }
class y7_2 { companion object { fun a(x: Any?, y: y7_2) = log("y7_2.a") } }
class y9_2 { companion object { fun a(x: kotlin.jvm.internal.A_2, y: y9_2, code: Int) = log("y9_2.a $code") } }
class tc {
    companion object {
        fun a(x: tc, y: n1_2) = log("tc.a")
        fun a(x: tc, y: Yb) = log("tc.a")
        fun a(x: tc, y: String) = log("tc.a")
        fun a(x: tc, y: ByteArray) = log("tc.a")
        fun a(x: tc, y: AdMetaInfo) = log("tc.a")
    }
}
object K8_2 { fun a(x: Y7_2, y: b8) = log("K8_2.a") }
object R5_2 { fun a(x: LinkedHashMap<*, *>, y: N5_2) = log("R5_2.a") }
object W9 { fun a(x: kotlin.jvm.functions.Function1<*, *>, y: V9) = log("W9.a") }
object d1_2 { fun b(x: k_2, y: String) = log("d1_2.b") }
object f2_2 { fun a(x: T1_2, y: L4_2) = log("f2_2.a") }
object t3_2 {
    fun a(x: Int, y: Context) = log("t3_2.a")
    fun b(x: WindowInsets, y: Context) = log("t3_2.b")
    fun a(x: LinkedHashMap<*, *>, y: Context) = log("t3_2.a")
}
object u0_2 { fun a(x: x7_2, y: C0_2) = log("u0_2.a") }
object qc { fun f() = log("qc.f") }
object u2_2 { fun a() = log("u2_2.a") }
object ud { fun b() = log("ud.b") }
