package alternativa.utils

import android.os.SystemClock

/**
 * Set when this file is first used, so timer counts from then, excluding deep sleep.
 */
private val startApplicationTime = SystemClock.uptimeMillis()

/**
 * Milliseconds since [startApplicationTime].
 */
val timer: Int
    get() {
        val currentTime = SystemClock.uptimeMillis()
        return (currentTime - startApplicationTime).toInt()
    }

fun <T> measureNanosWithResult(block: () -> T): TimeWithResult<T> {
    val start = SystemClock.elapsedRealtimeNanos()
    val result = block()
    val delta = SystemClock.elapsedRealtimeNanos() - start
    return TimeWithResult(delta, result)
}
