/*
 * Reads channels from a packed ARGB color as floats in 0..1; for example, an alpha byte of 0xFF
 * gives 1.0.
 */
package alternativa.utils

fun alpha(color: Int): Float {
    return (color shr 24 and 0xFF).toFloat() / 255
}

fun blue(color: Int): Float {
    return (color and 0xFF).toFloat() / 255
}

fun green(color: Int): Float {
    return (color shr 8 and 0xFF).toFloat() / 255
}
fun red(color: Int): Float {
    return (color shr 16 and 0xFF).toFloat() / 255
}
