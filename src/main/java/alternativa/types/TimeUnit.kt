/*
 * Puts three java.util.concurrent.TimeUnit conversions under nested objects of the same names, so
 * callers write TimeUnit.SECONDS.toMillis(n).
 */
package alternativa.types

object TimeUnit {
    object SECONDS{fun toMillis(second:Long) = java.util.concurrent.TimeUnit.SECONDS.toMillis(second)}
    object MINUTES{fun toMillis(minutes:Long) = java.util.concurrent.TimeUnit.MINUTES.toMillis(minutes)}
    object MILLISECONDS{fun toSeconds(milliSeconds:Long) = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(milliSeconds)}
}
