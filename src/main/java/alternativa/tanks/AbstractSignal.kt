/*
 * Keeps listeners sorted by descending priority and calls them through a dispatcher supplied by
 * the subclass. While a dispatch runs, adds and removes are queued in added and removed and
 * applied in dispatch's finally block, so the bindings list is not changed mid-loop. Once-only
 * bindings are queued for removal after their call. After dispose, adding or dispatching throws,
 * while removes are ignored.
 */
package alternativa.tanks

import alternativa.addAllNoIter
import alternativa.removeAllNoIter

abstract class AbstractSignal<T> {

    private val bindings = ArrayList<SignalBindingImpl<T>>()
    private val added = ArrayList<SignalBindingImpl<T>>()
    private val removed = ArrayList<SignalBindingImpl<T>>()
    /**
     * Decides whether add and remove change bindings now or queue their change for the end of
     * dispatch.
     */
    private var isDispatching = false
    private var isDisposed = false

    fun add(listener: T, priority: Int = 0): SignalBinding {
        return add(listener, priority, false)
    }

    fun addOnce(listener: T, priority: Int = 0): SignalBinding {
        return add(listener, priority, true)
    }

    /**
     * A binding added during dispatch waits in added and is not called in that dispatch, because
     * the loop bound was fixed at its start.
     */
    private fun add(listener: T, priority: Int, addOnce: Boolean): SignalBindingImpl<T> {
        checkNotDisposed()
        val binding: SignalBindingImpl<T> = SignalBindingImpl<T>(this, listener, priority, addOnce)
        if (isDispatching) {
            added.add(binding)
        } else {
            bindings.add(binding)
            sortBindings()
        }
        return binding
    }

    /**
     * Removes every binding with an equal listener, not just the first; continue skips the
     * increment because removeAt shifts the next element into index i.
     */
    fun remove(listener: T) {
        if (isDisposed) return
        var i = 0
        while (i < bindings.size) {
            val binding: SignalBindingImpl<T> = bindings.get(i)
            if (binding.listener == listener) {
                if (isDispatching) {
                    removed.add(binding)
                } else {
                    binding.isDetached = true
                    bindings.removeAt(i)
                    continue
                }
            }
            i++
        }
    }

    /**
     * Reached from detach; a binding not in the list is ignored.
     */
    protected fun remove(binding: SignalBindingImpl<T>) {
        if (isDisposed) return
        val index: Int = bindings.indexOf(binding)
        if (index >= 0) {
            if (isDispatching) {
                removed.add(binding)
            } else {
                binding.isDetached = true
                bindings.removeAt(index)
            }
        }
    }

    fun removeAll() {
        check(!isDispatching) { "Cannot remove all while dispatching" }
        bindings.clear()
    }

    fun dispose() {
        check(!isDispatching) { "Cannot dispose while dispatching" }
        removeAll()
        isDisposed = true
    }

    private fun checkNotDisposed() {
        check(!isDisposed) { "Signal is disposed" }
    }

    /**
     * Bindings queued for removal during this loop are still called if reached, and inactive ones
     * are skipped but kept. Example: with priorities 5 and 0, a listener added at priority 3
     * mid-dispatch is not called now, then is appended and sorted between them.
     */
    protected fun dispatch(dispatcher: SignalDispatcher<T>) {
        checkNotDisposed()
        isDispatching = true
        var needSort = false
        try {
            val bindingCount: Int = bindings.size
            for (i in 0 until bindingCount) {
                val binding: SignalBindingImpl<T> = bindings.get(i)
                if (binding.active) {
                    dispatcher.dispatch(binding)
                    if (binding.dispatchOnce) {
                        removed.add(binding)
                    }
                }
            }
        } finally {
            isDispatching = false
            if (added.isNotEmpty()) {
                needSort = true
                bindings.addAllNoIter(added)
                added.clear()
            }
            if (removed.isNotEmpty()) {
                bindings.removeAllNoIter(removed)
                removed.clear()
            }
            // Sorting is needed only after additions, since removals keep the remaining order.
            if (needSort) {
                sortBindings()
            }
        }
    }

    // Higher priority first
    private fun sortBindings() {
        // The reversed compare puts higher numbers first, and the stable sort keeps equal
        // priorities in the order they were added.
        bindings.sortWith(Comparator{ a, b -> b.priority.compareTo(a.priority) })
    }

    protected interface SignalDispatcher<T> {
        fun dispatch(binding: SignalBindingImpl<T>)
    }

    protected class SignalBindingImpl<T>(
        val signal: AbstractSignal<T>,
        val listener: T,
        val priority: Int,
        val dispatchOnce: Boolean,
        active: Boolean = true
    ) : SignalBinding {

        /**
         * Setting active to false makes dispatch skip the binding without removing it.
         */
        override var active = active
        var isDetached = false

        /**
         * The isDetached guard makes repeated detach calls do nothing.
         */
        override fun detach() {
            if (!isDetached) {
                isDetached = true
                signal.remove(this)
            }
        }
    }
}
