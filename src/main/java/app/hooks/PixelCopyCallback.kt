/*
 * Forwards each PixelCopy result code to y9_2.a, along with the target and source captured at
 * construction.
 */
package app.hooks

import android.view.PixelCopy

import com.inmobi.media.y9_2

public final class PixelCopyCallback(val target: kotlin.jvm.internal.A_2, val source: y9_2) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        y9_2.a(target, source, copyResult)
    }
}
