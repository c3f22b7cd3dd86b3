// Replacement for outside code: the data that comes with an event.
package events

class EventData
