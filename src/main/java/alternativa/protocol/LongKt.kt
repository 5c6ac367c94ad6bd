package alternativa.protocol

/** The long whose upper 32 bits are [high] and lower 32 bits are [low]. */
fun createLong(high: Int, low: Int): Long = (high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL)

/** The upper 32 bits. */
fun Long.high(): Int = (this ushr 32).toInt()

/** The lower 32 bits. */
fun Long.low(): Int = toInt()
