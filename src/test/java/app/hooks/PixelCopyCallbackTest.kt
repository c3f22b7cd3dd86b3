/*
 * Checks that PixelCopyCallback passes the result code of a finished pixel copy on to its y9_2
 * target, which logs it under "InMobi".
 */
package app.hooks

import com.inmobi.media.y9_2
import kotlin.jvm.internal.A_2
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PixelCopyCallbackTest {
    @Test fun finishedCopyGoesToY9WithItsCode() {
        PixelCopyCallback(A_2(), y9_2()).onPixelCopyFinished(3)
        Assert.assertEquals("y9_2.a 3", ShadowLog.getLogsForTag("InMobi").single().msg)
    }
}
