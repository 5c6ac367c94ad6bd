/*
 * Callback that receives the store that changed; ReduxStateWatcher implements it.
 */
package com.minofen.redux

interface ChangeListener<T> {
    fun onChange(store: Store<T>)
}
