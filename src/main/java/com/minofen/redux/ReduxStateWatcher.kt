/*
 * Passes store changes on to a view's onChange. Each change remaps the store into view state and
 * calls back only when the new state differs by equals from the old one. While stopped, changes
 * are only flagged, and the next watch() replays them once.
 */
package com.minofen.redux

class ReduxStateWatcher<RSTATE: RState, STORE_STATE>(private val mapStoreToReactState: (Store<STORE_STATE>, RSTATE?) -> RSTATE, private val onChange: (RSTATE, RSTATE?) -> Unit, private val store: Store<STORE_STATE>) : ChangeListener<STORE_STATE> {

    private var isRunning = false

    var state: RSTATE = mapStoreToReactState(store, null)

    private var delayedChange = true
    /**
     * The first mapping after creation or reset passes null as the old state, so onChange always
     * fires with oldState null.
     */
    private var firstChange = true

    fun watch() {
        isRunning = true
        if (delayedChange) {
            doOnChange()
            delayedChange = false
        }
    }

    fun stop() {
        isRunning = false
    }

    fun reset() {
        firstChange = true
        delayedChange = true
    }

    override fun onChange(store: Store<STORE_STATE>) {
        if (isRunning) {
            doOnChange()
        } else {
            delayedChange = true
        }
    }

    private fun doOnChange() {
        val oldReactState = if(firstChange) { null } else { state }
        firstChange = false
        state = mapStoreToReactState.invoke(store, oldReactState)
        if(oldReactState != state) {
            onChange.invoke(state, oldReactState)
        }
    }

    /**
     * Replaces the state without a callback; the next change is compared against this value.
     */
    fun updateState(state: RSTATE) {
        this.state = state
    }
}
