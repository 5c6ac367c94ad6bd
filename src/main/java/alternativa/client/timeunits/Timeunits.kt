/*
 * Adds extension properties that turn Int and Float values into Milliseconds or Seconds. random
 * passes the raw float values of both bounds to the math random and wraps the result.
 */
package alternativa.client.timeunits

import alternativa.math.random

val Int.millis: Milliseconds get() = Milliseconds(toLong())

val Int.seconds: Seconds get() = Seconds(toFloat())

val Float.seconds: Seconds get() = Seconds(this)

fun random(from: Seconds, to: Seconds): Seconds =
    Seconds(random(from.value, to.value))

// Converts milliseconds to seconds as a float
fun Int.msToSeconds(): Float =
    0.001f * toFloat()
