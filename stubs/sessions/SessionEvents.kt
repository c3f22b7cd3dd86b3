// Replacement for outside code: encodes session events as JSON text (org.json).
package sessions

import org.json.JSONObject

object SessionEvents {
    @JvmField
    val SESSION_EVENT_ENCODER = Encoder()

    class Encoder {
        fun encode(event: SessionEvent): String = JSONObject().put("event_type", event.eventType).put(
            "session_data", JSONObject().put("session_id", event.sessionId).put("first_session_id", event.firstSessionId)
                .put("session_index", event.sessionIndex).put("event_timestamp_us", event.timestampUs)
        ).toString()
    }
}
