/*
 * Counts a millisecond value by a fixed step once per UPDATE_INTERVAL on the ui handler, reports
 * each value to updater and calls onComplete once the value reaches zero. Constructing it reports
 * the start value and schedules the first tick, so creating an instance starts it.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

internal class ProgressTimer(
    val time: Long,
    val updater: (Long) -> Unit,
    val updateForTick: Long,
    val onComplete: () -> Unit,
) : Runnable {
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    private var currentTime = time
    private var running = true

    val safeRunnable: HandlerTask = HandlerTask(this)

    init {
        updateText()
        uiHandler.postDelayed(safeRunnable, UPDATE_INTERVAL)
    }

    override fun run() {
        if (!running) return

        currentTime += updateForTick
        // Counting down from 2500 by 1000 gives 1500, then 500, then -500 clamped to 0, which is
        // reported before onComplete runs.
        currentTime = currentTime.coerceAtLeast(0)

        updateText()

        if (currentTime > 0) {
            uiHandler.postDelayed(safeRunnable, UPDATE_INTERVAL)
        } else {
            onComplete()
        }
    }

    fun stop() {
        running = false
    }

    private fun updateText() {
        updater(currentTime)
    }
}
