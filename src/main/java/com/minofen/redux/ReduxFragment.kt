package com.minofen.redux

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

abstract class ReduxFragment<RSTATE : RState, STORE_STATE>(
        mapStoreToReactState: (Store<STORE_STATE>, RSTATE?) -> RSTATE
) : Fragment() {

    /**
     * Built during construction, so unsafeStore must be set before any fragment is instantiated,
     * including when the system re-creates it.
     */
    private val reduxWatcher = ReduxStateWatcher(mapStoreToReactState, this::onChange, store)
    val state: RSTATE
        get() {
            return reduxWatcher.state
        }

    val store: Store<STORE_STATE>
        get() = unsafeStore as Store<STORE_STATE>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store.subscribe(reduxWatcher)
    }

    override fun onDestroy() {
        super.onDestroy()
        reduxWatcher.stop()
        store.unsubscribe(reduxWatcher)
    }

    override fun onPause() {
        super.onPause()
        reduxWatcher.stop()
    }

    override fun onResume() {
        super.onResume()
        reduxWatcher.watch()
    }

    abstract fun onChange(state: RSTATE, oldState: RSTATE?)

    protected fun <T : View> lazyView(viewId: Int): Lazy<T> {
        // Resolved on first access; read only after the view exists, or the cast fails on null.
        return lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<View>(viewId) as T }
    }

    protected fun <T : View> lazyViewNullable(viewId: Int): Lazy<T?> {
        return lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<T>(viewId) }
    }

    companion object {
        lateinit var unsafeStore: Any

        fun setStore(store: Any) {
            unsafeStore = store
        }
    }

}
