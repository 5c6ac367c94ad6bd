/*
 * Wraps a Long millisecond count; adding Seconds first converts them to whole milliseconds,
 * dropping any fraction.
 */
package alternativa.client.timeunits

@JvmInline
value class Milliseconds(val value: Long) {

    val asSeconds get() = Seconds(value * 0.001f)

    operator fun plus(other: Milliseconds) =
        Milliseconds(value + other.value)

    operator fun plus(other: Seconds) =
        this + other.asMillis

}
