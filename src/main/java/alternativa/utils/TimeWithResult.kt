/*
 * Pairs a computed result with an elapsed time in nanoseconds.
 */
package alternativa.utils

data class TimeWithResult<out T>(val nanos: Long, val result: T)
