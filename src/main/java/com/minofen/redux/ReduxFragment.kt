/*
 * Fragment counterpart of ReduxActivity: a ReduxStateWatcher maps the store into view state. It is
 * subscribed from onCreate to onDestroy and delivers onChange only between onResume and onPause.
 * The fragment also offers view lookups that survive the view being recreated.
 */
package com.minofen.redux

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

abstract class ReduxFragment<RSTATE : RState, STORE_STATE>(
        mapStoreToReactState: (Store<STORE_STATE>, RSTATE?) -> RSTATE
) : Fragment() {

    /**
     * Built while the fragment is constructed, so setStore must already have run. The mapping
     * function is first called at that point, with null as the old state and before any view
     * exists.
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
        // Stopped before unsubscribing, so any change that arrives during destruction is only
        // flagged and never reaches onChange.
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
        // Read only after the view exists, or the cast fails on null.
        val nullable = lazyViewNullable<T>(viewId)
        return object : Lazy<T> {
            override val value: T
                get() = nullable.value as T
            override fun isInitialized(): Boolean = nullable.isInitialized()
        }
    }

    // Resolved on first access and again once the view is recreated; while there is no view, the
    // last one's value stays.
    protected fun <T : View> lazyViewNullable(viewId: Int): Lazy<T?> {
        return object : Lazy<T?> {
            private var root: View? = null
            private var cached: T? = null
            override val value: T?
                get() {
                    val current = view
                    // Looks the view up again when nothing is cached, or when a new non-null root
                    // view has appeared. For example, after the view is recreated, current differs
                    // from root and the old child is replaced.
                    if (cached == null || current != null && root !== current) {
                        cached = current?.findViewById(viewId)
                        root = current
                    }
                    return cached
                }
            /**
             * True only after a lookup has found a view, so a lookup that finds nothing keeps this
             * false.
             */
            override fun isInitialized(): Boolean = cached != null
        }
    }

    companion object {
        lateinit var unsafeStore: Any

        fun setStore(store: Any) {
            unsafeStore = store
        }
    }

}
