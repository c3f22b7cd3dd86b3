/*
 * Checks that StatusException keeps an explicit code, uses 13 and keeps the cause when wrapping,
 * and rejects empty or null messages.
 */
package app.status

import org.junit.Assert.*
import org.junit.Test

class StatusExceptionTest {
    @Test fun keepsCodeWrapsWith13AndRefusesEmptyMessage() {
        val c = Exception()
        val w = StatusException("m", c)
        assertEquals(listOf(7, 13, c), listOf(StatusException("m", 7).statusCode, w.statusCode, w.cause))
        for (m in listOf("", null)) assertThrows(IllegalArgumentException::class.java) { StatusException(m, 1) }
    }
}
