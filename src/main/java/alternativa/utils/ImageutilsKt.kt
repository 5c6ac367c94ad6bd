package alternativa.utils

/**
 * Channels of a packed ARGB int, scaled to 0..1; 0xFF gives 1.0.
 */
fun Int.alpha(): Float {
    return (shr(24) and 0xFF).toFloat() / 255
}

fun Int.blue(): Float {
    return (and(0xFF)).toFloat() / 255
}

fun Int.green(): Float {
    return (shr(8) and 0xFF).toFloat() / 255
}
fun Int.red(): Float {
    return (shr(16) and 0xFF).toFloat() / 255
}
