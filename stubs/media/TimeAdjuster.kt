// Replacement for outside code: converts MPEG 90 kHz clock ticks to microseconds.
package media

class TimeAdjuster {
    fun adjust(ticks: Long) = ticks * 1_000_000L / 90_000L
}
