/*
 * Fills a ProgressBar from zero to its max over a given time, computing each value from elapsed
 * uptime so late ticks don't make the bar lag behind. start resets progress, records the start
 * time and schedules a tick. Each run sets progress and reposts itself every 33 ms until max is
 * reached, then calls the completion callback. stop only clears the flag, so the next pending tick
 * returns without reposting.
 */
package tanks.client.html5.mobile.hud.suicide

import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.os.SystemClock
import android.widget.ProgressBar

/**
 * Даёт возможность заполнить прогрессбар без скачков
 */
class SuicideProgressBarController(val progressBar: ProgressBar, val handler: PlatformHandler) : Runnable {

    companion object {
        private val updateIntervalInMs = 33L // 30 раз в сек
    }

    private var startTime: Long = -1
    private var fillTimeInMs: Int = 0
    private var isRunning: Boolean = false
    private var onComplete: (() -> Unit)? = null

    private val task: HandlerTask = HandlerTask(this)

    override fun run() {
        if (!isRunning) {
            return
        }
        val currentTime = SystemClock.uptimeMillis()
        val timePassed = currentTime - startTime
        // With a 3000 ms fill and max 100, 1500 ms elapsed gives 50; ProgressBar clamps larger
        // values to max, and that ends the loop below.
        val newProgress: Int = (timePassed / fillTimeInMs.toFloat() * progressBar.max).toInt()
        progressBar.progress = newProgress

        if (progressBar.progress < progressBar.max) {
            handler.postDelayed(task, updateIntervalInMs)
        } else {
            onComplete?.invoke()
        }
    }

    fun start(fillTimeInMs: Int, onComplete: (() -> Unit)? = null) {
        this.fillTimeInMs = fillTimeInMs
        this.onComplete = onComplete
        isRunning = true
        progressBar.progress = 0
        startTime = SystemClock.uptimeMillis()
        handler.postDelayed(task, updateIntervalInMs)

    }

    fun stop() {
        isRunning = false
    }

}
