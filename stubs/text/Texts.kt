// Replacement for outside code: string building helper.
package text

object Texts {
    @JvmStatic
    fun prefixed(value: Any?, prefix: String) = prefix + value
}
