// Replacement for outside code: holds one value.
package holders

class ValueHolder(private val value: Any) {
    fun content() = value
}
