// Replacement for outside code: builds a mutable map.
package maps

object MapHelper {
    @JvmStatic
    fun mutableMapWith(key: String, value: Any?): MutableMap<String, Any?> = hashMapOf(key to value)
}
