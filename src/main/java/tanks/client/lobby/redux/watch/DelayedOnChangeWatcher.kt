/*
 * Debounces state changes: each onChange call cancels and reposts one task on the "ui" handler, so
 * onEndChanges runs once, delay ms after the last change, with the latest state and the old state
 * from before the series began.
 */
package tanks.client.lobby.redux.watch

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import com.minofen.redux.RState

class DelayedOnChangeWatcher<RSTATE: RState>(private val onEndChanges: (RSTATE, RSTATE?) -> Unit, private val delay: Long = 1000) {

    private val uiHandler by ServiceDelegate<PlatformHandler>("ui")
    // Хранит состояние до первого изменения в серии, пока не будет вызван onEndChanges
    private var oldState: RSTATE? = null
    private lateinit var state: RSTATE
    var isWaitChanges: Boolean = false
        private set

    private val delayedTask = HandlerTask {
        isWaitChanges = false
        onEndChanges(state, oldState)
        oldState = null
    }

    fun onChange(state: RSTATE, oldState: RSTATE?) {
        this.state = state
        // Only the first call in a series stores its old state, so it survives until the task
        // clears it.
        if (this.oldState == null) this.oldState = oldState

        // Removing the task first means rapid calls restart the timer instead of queueing extra
        // runs.
        uiHandler.removeTask(delayedTask)
        uiHandler.postDelayed(delayedTask, delay)
        isWaitChanges = true
    }

    fun stop() {
        uiHandler.removeTask(delayedTask)
        isWaitChanges = false
    }

}
