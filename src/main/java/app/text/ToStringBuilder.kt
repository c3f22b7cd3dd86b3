package app.text

import app.bridge.MultiHelper

/** Builds "name{value, value}" from a chain of MultiHelper holders; [tail] is the last one. */
class ToStringBuilder(private val name: String, private val capacity: Int) {
    private val head = MultiHelper()

    @JvmField
    var tail: Any? = head

    override fun toString(): String {
        val text = StringBuilder(capacity).append(name).append('{')
        var holder = head.next
        var separator = ""
        while (holder != null) {
            text.append(separator).append(holder.value)
            separator = ", "
            holder = holder.next
        }
        return text.append('}').toString()
    }
}
