// Replacement for outside code: integer arithmetic helpers.
package util

object MathUtil {
    @JvmStatic
    fun ceilDivide(numerator: Int, denominator: Int) = (numerator + denominator - 1) / denominator
}
