/*
 * Keeps at most one running ProgressTimer and stops the old one before each start, so only one
 * timer reports to updater. startDown counts the given milliseconds down to zero and then calls
 * onComplete.
 */
package tanks.client.android.ui.components

class ProgressTimerController @JvmOverloads constructor(
    private val updater: (timeInMs: Long) -> Unit,
    private val onComplete: () -> Unit,
) {
    /**
     * A timer with nothing to do at its end; the lambda written after the call is [updater].
     */
    constructor(updater: (timeInMs: Long) -> Unit) : this(updater, {})

    private var progressTimer: ProgressTimer? = null

    /**
     * Counts up from 0 and never returns to zero, so this timer ends only through stop and never
     * calls onComplete.
     */
    fun startUp() {
        stop()

        progressTimer = ProgressTimer(
            time = 0,
            updater = updater,
            updateForTick = UPDATE_INTERVAL,
            onComplete = onComplete,
        )
    }

    fun startDown(timeInMs: Long) {
        stop()

        progressTimer = ProgressTimer(
            time = timeInMs,
            updater = updater,
            updateForTick = -UPDATE_INTERVAL,
            onComplete = onComplete,
        )
    }

    fun stop() {
        progressTimer?.stop()
        progressTimer = null
    }
}
