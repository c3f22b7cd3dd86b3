// Stand-in for the analytics SDK's custom event sending: send writes one Log line naming the events.
package customevents

import android.util.Log
import com.facebook.appevents.e_2

enum class EventType { CUSTOM_APP_EVENTS }

class EventRelay

class EventSender {
    fun send(type: EventType, applicationId: String?, events: List<e_2?>) {
        Log.d("EventSender", "send $type $applicationId ${events.map { it!!.name }}")
    }

    companion object {
        @JvmField val instance = EventSender()
    }
}
