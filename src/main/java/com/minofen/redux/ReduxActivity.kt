/*
 * Base activity that maps a shared store into its own view state through a ReduxStateWatcher. It
 * gets onChange calls only while resumed. The store comes from the companion's unsafeStore, which
 * setStore must fill before onCreate. The watcher is subscribed in onCreate, runs between onResume
 * and onPause, and is unsubscribed in onDestroy.
 */
package com.minofen.redux

import alternativa.AlternativaLogger

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

abstract class ReduxActivity<RSTATE : RState, STORE_STATE>(private val mapStoreToReactState: (Store<STORE_STATE>, RSTATE?) -> RSTATE) : AppCompatActivity() {

    private lateinit var reduxWatcher: ReduxStateWatcher<RSTATE, STORE_STATE>

    val state: RSTATE
        get() {
            return reduxWatcher.state
        }

    val store: Store<STORE_STATE>
        get() = unsafeStore as Store<STORE_STATE>

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            reduxWatcher = ReduxStateWatcher(mapStoreToReactState, this::onChange, store)
            // Passes null, so no saved instance state is handed to the superclass.
            super.onCreate(null)
            store.subscribe(reduxWatcher)
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        }
    }

    override fun onResume() {
        super.onResume()
        reduxWatcher.watch()
    }

    override fun onPause() {
        super.onPause()
        reduxWatcher.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        store.unsubscribe(reduxWatcher)
    }

    abstract fun onChange(state: RSTATE, oldState: RSTATE?)

    protected fun <T : View> lazyView(viewId: Int): Lazy<T> {
        return lazy { findViewById<T>(viewId) }
    }

    companion object {
        /**
         * This is separate from ReduxFragment's unsafeStore, so each one must be set on its own.
         */
        lateinit var unsafeStore: Any

        fun setStore(store: Any) {
            unsafeStore = store
        }
    }
}
