// Replacement for outside code: handles a state event.
package handlers

import events.EventData

fun interface EventHandler {
    fun handleEvent(id: String, value: Any?, data: EventData)
}
