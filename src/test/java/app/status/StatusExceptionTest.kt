package app.status

import org.junit.Assert.*
import org.junit.Test

class StatusExceptionTest {
    @Test fun keepsCodeWrapsWith13AndRefusesEmptyMessage() {
        assertEquals(7, StatusException("m", 7).statusCode)
        val c = IllegalStateException()
        val w = StatusException("m", c)
        assertEquals(13, w.statusCode)
        assertSame(c, w.cause)
        for (m in listOf("", null)) assertThrows(IllegalArgumentException::class.java) { StatusException(m, 1) }
    }
}
