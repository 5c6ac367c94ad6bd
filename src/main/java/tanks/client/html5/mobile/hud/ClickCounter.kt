/*
 * Counts rapid consecutive clicks by SystemClock uptime. The count resets to one whenever the gap
 * since the previous click exceeds the limit.
 */
package tanks.client.html5.mobile.hud

import android.os.SystemClock

class ClickCounter(private val maxClickIntervalMs: Int) {
    private var lastClickTime = 0L
    private var clickCount = 0

    fun click(): Int {
        val time = SystemClock.uptimeMillis()
        val dt = time - lastClickTime
        lastClickTime = time
        if (dt <= maxClickIntervalMs) {
            clickCount++
        } else {
            clickCount = 1
        }
        return clickCount
    }
}
