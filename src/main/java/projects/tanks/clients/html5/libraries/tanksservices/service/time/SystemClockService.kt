/*
 * Clock access with default methods: wall-clock epoch milliseconds, and Android's milliseconds
 * since boot, which pause during deep sleep.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.time

import android.os.SystemClock

interface SystemClockService {

    fun currentTime(): Long = System.currentTimeMillis()

    fun uptimeMillis(): Long = SystemClock.uptimeMillis()

}
