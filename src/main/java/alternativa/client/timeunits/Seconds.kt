/*
 * Wraps a Float second count with arithmetic and conversion to milliseconds.
 */
package alternativa.client.timeunits

@JvmInline
value class Seconds(val value: Float) {

    /**
     * The conversion truncates toward zero, so for example 1.2345 s becomes 1234 ms.
     */
    val asMillis get() =
        Milliseconds((1000 * value).toLong())

    val rawIntMillis: Int
        get() = asMillis.value.toInt()


    operator fun plus(other: Seconds) = Seconds(other.value + value)

    operator fun minus(other: Seconds) = Seconds(value - other.value)

    operator fun times(multiplier: Float) = Seconds(value * multiplier)

    operator fun div(divisor: Float) = Seconds(value / divisor)

}
