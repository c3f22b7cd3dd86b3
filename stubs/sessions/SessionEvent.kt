// Replacement for outside code: a session event sent to the analytics transport.
package sessions

class SessionEvent(
    @JvmField val eventType: String,
    @JvmField val sessionId: String,
    @JvmField val firstSessionId: String,
    @JvmField val sessionIndex: Int,
    @JvmField val timestampUs: Long,
)
