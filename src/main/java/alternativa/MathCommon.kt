/*
 * Thin wrappers around Math.pow and fixed-decimal formatting in the default locale; toString(2.5,
 * 2) gives "2.50".
 */
package alternativa

object MathCommon {
    fun pow( a: Double, b: Double ): Double {
        return Math.pow(a, b)
    }

    fun toString( value: Double, precision: Int ): String {
        return "%.${precision}f".format(value)
    }
}
