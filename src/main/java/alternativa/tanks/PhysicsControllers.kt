/*
 * Keeps controllers sorted by ascending priority and runs each one per step through the subclass's
 * run(dt, controller). Adds and removes made during a run are queued and applied in finally after
 * the loop, removals first, so the controllers list is never changed while it is iterated.
 */
package alternativa.tanks

import alternativa.removeAllNoIter

abstract class PhysicsControllers<T> {

    private var running = false
    private val controllers = ArrayList<Entry<T>>()
    private val added = ArrayList<Entry<T>>()
    private val removed = ArrayList<T>()
    private val toRemove: MutableList<Entry<T>> = ArrayList()

    fun add(controller: T, priority: Int = 0) {
        if (!running) {
            // Duplicates are rejected only here; additions queued during a run are not checked.
            if (controllers.none { it.controller == controller })
                addWithoutCheck(Entry(priority, controller))
        } else {
            added += Entry(priority, controller)
        }
    }

    private fun addWithoutCheck(entry: Entry<T>) {
        // When no equal priority is present, binarySearch returns -(insertion point) - 1, and -(it
        // + 1) recovers the slot. Among equal priorities, the entry goes at whichever index the
        // search hits.
        val index = controllers.binarySearch(entry, EntryComparator).let { if (it < 0) -(it + 1) else it }
        controllers.add(index, entry)
    }

    fun remove(controller: T) {
        if (!running) {
            removeWithoutCheck(controller)
        } else {
            // A controller added and removed within the same run cancels out; otherwise its
            // removal waits until the run ends.
            if (!added.removeAll { it.controller == controller }) removed += controller
        }
    }

    /**
     * Matches are gathered into the reused toRemove buffer and removed in one pass, then the
     * buffer is cleared.
     */
    private fun removeWithoutCheck(controller: T) {
        controllers.forEach {
            if (it.controller == controller) {
                toRemove.add(it)
            }
        }
        controllers.removeAllNoIter(toRemove)
        toRemove.clear()
    }

    fun run(dt: Float) {
        try {
            running = true
            controllers.forEach {
                run(dt, it.controller)
            }
        } finally {
            running = false
            removeDeferred()
            addDeferred()
        }
    }

    protected abstract fun run(dt: Float, controller: T)

    private fun removeDeferred() {
        if (removed.isNotEmpty()) {
            removed.forEach { removeWithoutCheck(it) }
            removed.clear()
        }
    }

    private fun addDeferred() {
        if (added.isNotEmpty()) {
            added.forEach { addWithoutCheck(it) }
            added.clear()
        }
    }

    private object EntryComparator : Comparator<Entry<out Any?>> {

        override fun compare(o1: Entry<out Any?>, o2: Entry<out Any?>): Int {
            return compareValues(o1.priority, o2.priority)
        }

    }

    private class Entry<T>(val priority: Int, val controller: T)
}
