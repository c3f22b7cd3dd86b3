/*
 * Makes sure TraceSection.beginTrace adds "..." to a 124-character label, giving 127 characters,
 * and keeps a 123-character label as it is. Sections are never ended, so peek reads the newest
 * one.
 */
package app.trace

import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTrace

@RunWith(RobolectricTestRunner::class)
class TraceSectionTest {
    @Test fun beginTraceCutsLongLabels() {
        val a = "a".repeat(124)
        for ((l, s) in listOf(a to "$a...", a.drop(1) to a.drop(1))) {
            TraceSection.beginTrace(l)
            Assert.assertEquals(s, ShadowTrace.getCurrentSections().peek())
        }
    }
}
