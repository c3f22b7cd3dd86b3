// Replacement for outside code: a method call that came in on a channel, by its name.
package channel

class MethodInvocation(@JvmField val method: String)
