// Replacement for outside code: the crash shield's on switch.
package shield

object ShieldFlags {
    @JvmField
    var active = false
}
