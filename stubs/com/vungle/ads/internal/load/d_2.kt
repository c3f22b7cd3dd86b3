// Replacement: not the ad SDK's class, but a Runnable that carries the project's own camera work, by kind.
package com.vungle.ads.internal.load

class d_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                // KIND 15: CameraApiHandler's provider listener (written by the camera provider work).
            }
            24 -> {
                // KIND 24: screen flash start (written by the TaskCallbackDispatcher work).
            }
            25 -> {
                // KIND 25: focus and metering start (written by the TaskCallbackDispatcher work).
            }
            else -> {
                // KIND 26: zoom ratio set (written by the TaskCallbackDispatcher work).
            }
        }
    }
}
