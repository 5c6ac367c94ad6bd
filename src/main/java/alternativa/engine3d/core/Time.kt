/*
 * Tracks frame timing from device uptime: each update stores the elapsed seconds since the
 * previous call and the absolute uptime in seconds.
 */
package alternativa.engine3d.core

import android.os.SystemClock

class Time {
    private var start = SystemClock.uptimeMillis()
    private var millis = start

    var deltaSeconds: Float = 0f
        private set
    var seconds: Float = 0f
        private set

    fun update() {
        val timestamp = SystemClock.uptimeMillis()
        val delta = timestamp - millis
        millis = timestamp

        deltaSeconds = delta.toFloat() / 1000f
        seconds = millis.toFloat() / 1000f
    }
}
