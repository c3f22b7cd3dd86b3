// Replacement for outside code: a state's id and value as read at one moment.
package state

class StateSnapshot(@JvmField val id: String, @JvmField val value: Any?)
