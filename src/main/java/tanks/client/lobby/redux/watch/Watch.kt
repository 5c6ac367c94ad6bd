/*
 * Polls a condition as a thunk: when dispatched it runs onComplete if isComplete returns true.
 */
package tanks.client.lobby.redux.watch

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

data class Watch(
        val isComplete: () -> Boolean,
        val onComplete: () -> Unit,
        val watchIntervalMs: Long = 500
): Thunk<Unit>({ store: Store<TOState> ->
    if (isComplete()) {
        onComplete()
    } else {
        val uiHandler by ServiceDelegate<PlatformHandler>("ui")
        uiHandler.postDelayed(HandlerTask {
            // Otherwise it dispatches a fresh copy after watchIntervalMs, repeating until the
            // check passes.
            store.dispatch(Watch(isComplete, onComplete, watchIntervalMs))
        }, watchIntervalMs)
    }
})
