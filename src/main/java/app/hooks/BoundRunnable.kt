/*
 * Defers a two-argument call into a Runnable. The kind chosen at construction picks the target
 * function, and run() casts the stored first and second values to that target's parameter types.
 * Callers must pair each kind with values of the matching types, because a mismatch shows up as a
 * ClassCastException only when the runnable executes. Two kinds carry their own logic: one runs a
 * task for a SerialQueue and then advances the queue, and one sends a single custom app event
 * under CrashGuard checks.
 */
package app.hooks

import android.app.ApplicationExitInfo
import android.content.Context
import android.view.WindowInsets

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.C0_2
import com.inmobi.media.H5_2
import com.inmobi.media.K8_2
import com.inmobi.media.L4_2
import com.inmobi.media.M0_2
import com.inmobi.media.M5_2
import com.inmobi.media.N1_2
import com.inmobi.media.N5_2
import com.inmobi.media.P1_2
import com.inmobi.media.P6_2
import com.inmobi.media.R5_2
import com.inmobi.media.Sa
import com.inmobi.media.T0_2
import com.inmobi.media.T1_2
import com.inmobi.media.Tc
import com.inmobi.media.V9
import com.inmobi.media.Va
import com.inmobi.media.W9
import com.inmobi.media.Y7_2
import com.inmobi.media.Yb
import com.inmobi.media.b8
import com.inmobi.media.d1_2
import com.inmobi.media.f2_2
import com.inmobi.media.j8_2
import com.inmobi.media.k7_2
import com.inmobi.media.k_2
import com.inmobi.media.m6_2
import com.inmobi.media.n1_2
import com.inmobi.media.o1_2
import com.inmobi.media.pc
import com.inmobi.media.q0_2
import com.inmobi.media.t3_2
import com.inmobi.media.tc
import com.inmobi.media.u0_2
import com.inmobi.media.w5_2
import com.inmobi.media.x7_2
import com.inmobi.media.y7_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

import crashguard.CrashGuard
import customevents.EventRelay
import customevents.EventSender
import customevents.EventType
import queue.SerialQueue

import kotlin.jvm.functions.Function1

public class BoundRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    /**
     * Arguments arrive in (second, first) order and the kind is fixed at 24. run() then calls
     * u0_2.a with second before first, so the callee gets them in the order they were passed here.
     */
    constructor(second: x7_2, first: C0_2) : this(24, first, second)

    override fun run() {
        val sender = EventSender.instance
        val firstArg = first
        val secondArg = second
        when (kind) {
            0 -> {
                C0_2.a(firstArg as C0_2, secondArg as Yb)
            }
            1 -> {
                H5_2.a(firstArg as H5_2, secondArg as j8_2)
            }
            2 -> {
                K8_2.a(firstArg as Y7_2, secondArg as b8)
            }
            3 -> {
                M0_2.a(firstArg as M0_2, secondArg as ApplicationExitInfo)
            }
            4 -> {
                M5_2.a(firstArg as M5_2, secondArg as P1_2)
            }
            5 -> {
                P6_2.a(firstArg as N1_2, secondArg as P6_2)
            }
            6 -> {
                R5_2.a(firstArg as LinkedHashMap<*, *>, secondArg as N5_2)
            }
            7 -> {
                Sa.a(firstArg as Sa, secondArg as Va)
            }
            8 -> {
                T0_2.a(firstArg as Context, secondArg as T0_2)
            }
            9 -> {
                W9.a(firstArg as Function1<*, *>, secondArg as V9)
            }
            10 -> {
                d1_2.b(firstArg as k_2, secondArg as String)
            }
            11 -> {
                f2_2.a(firstArg as T1_2, secondArg as L4_2)
            }
            12 -> {
                k7_2.a(firstArg as k7_2, secondArg as Tc)
            }
            13 -> {
                m6_2.a(firstArg as m6_2, secondArg as Context)
            }
            14 -> {
                o1_2.a(firstArg as o1_2, secondArg as InMobiAudio)
            }
            15 -> {
                // Here second is passed without a cast, as first is in kind 26, so a value of any
                // type reaches the callee.
                pc.a(firstArg as pc, secondArg)
            }
            16 -> {
                t3_2.a(firstArg as Int, secondArg as Context)
            }
            17 -> {
                t3_2.b(firstArg as WindowInsets, secondArg as Context)
            }
            18 -> {
                val context = secondArg as Context
                t3_2.a(firstArg as LinkedHashMap<*, *>, context)
            }
            19 -> {
                tc.a(firstArg as tc, secondArg as n1_2)
            }
            20 -> {
                tc.a(firstArg as tc, secondArg as Yb)
            }
            21 -> {
                tc.a(firstArg as tc, secondArg as String)
            }
            22 -> {
                tc.a(firstArg as tc, secondArg as ByteArray)
            }
            23 -> {
                tc.a(firstArg as tc, secondArg as AdMetaInfo)
            }
            24 -> {
                u0_2.a(secondArg as x7_2, firstArg as C0_2)
            }
            25 -> {
                w5_2.a(firstArg as w5_2, secondArg as q0_2)
            }
            26 -> {
                y7_2.a(firstArg, secondArg as y7_2)
            }
            27 -> {
                val runnable = secondArg as Runnable?
                val queue = firstArg as SerialQueue
                // The finally block reaches scheduleNext whatever the task does, whether it throws
                // or is null and fails the !! check.
                try {
                    runnable!!.run()
                } finally {
                    queue.scheduleNext()
                }
            }
            28 -> {
                val applicationId = firstArg as String?
                val event = secondArg as com.facebook.appevents.e_2?
                if (CrashGuard.isCrashing(EventRelay::class.java)) {
                    return
                }
                try {
                    // The event is wrapped in a one-element list and sent as custom app events for
                    // the given application id. Nothing is sent if CrashGuard already flags
                    // EventRelay or EventSender.
                    val events = listOf(event)
                    if (CrashGuard.isCrashing(EventSender::class.java)) {
                        return
                    }
                    try {
                        sender.send(EventType.CUSTOM_APP_EVENTS, applicationId, events)
                    } catch (th: Throwable) {
                        // Send failures are reported under EventSender, and anything else thrown
                        // in this block goes to EventRelay. Neither is rethrown here.
                        CrashGuard.handle(EventSender::class.java, th)
                    }
                } catch (th2: Throwable) {
                    CrashGuard.handle(EventRelay::class.java, th2)
                }
            }
            else -> {
                // Kind 29 and any other unlisted value, including negative ones, end up here.
                InMobiSdk.c(firstArg as SdkInitializationListener, secondArg as String)
            }
        }
    }
}
