/*
 * Pads single-digit non-negative numbers to two digits, so 7 becomes "07".
 */
package alternativa.types

fun Int.toStringWithLeadingZero(): String {
    return if (this in 0..9) "0$this" else "$this"
}

fun Long.toStringWithLeadingZero(): String {
    return if (this in (0..9)) "0$this" else "$this"
}
