package app.trace

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTrace

@RunWith(RobolectricTestRunner::class)
class TraceSectionTest {
    @Test fun beginTraceCutsLongLabelsAndUsesTheFormattedName() {
        for ((l, s) in listOf("a".repeat(124) to "a".repeat(124) + "...", "b".repeat(123) to "b".repeat(123), "x\ny" to "x y")) {
            TraceSection.beginTrace(l)
            assertEquals(s, ShadowTrace.getCurrentSections().peek())
        }
    }
}
