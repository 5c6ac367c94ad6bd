/*
 * Runs registered tick functions in insertion order, queueing any add or remove made during a tick
 * in added and deleted and applying them after the loop, so the list never changes mid-iteration.
 */
package alternativa.tanks

import alternativa.addAllNoIter
import alternativa.removeAllNoIter

class TickFunctionsGroup {
    private val functions: ArrayList<TickFunction> = ArrayList()
    private val added: MutableList<TickFunction> = ArrayList()
    private val deleted: MutableList<TickFunction> = ArrayList()
    private var ticking: Boolean = false

    fun add(function: TickFunction) {
        if (ticking) {
            added.add(function)
        } else {
            functions.add(function)
        }
    }

    fun remove(function: TickFunction) {
        if (ticking) {
            // A function added and removed within one tick is dropped from the queue; otherwise
            // its removal is deferred, so it may still tick this frame.
            if (!added.remove(function)) deleted.add(function)
        } else {
            functions.remove(function)
        }
    }

    fun tick(time: Int, deltaMillis: Int) {
        try {
            ticking = true
            val size = functions.size
            for (i in 0..<size) {
                functions[i].tick(time, deltaMillis)
            }
        } finally {
            // This also runs when a function throws. Deletions are applied first, so a function
            // removed and re-added in one tick stays registered, moved to the end.
            ticking = false

            if (deleted.isNotEmpty()) {
                functions.removeAllNoIter(deleted)
                deleted.clear()
            }

            if (added.isNotEmpty()) {
                functions.addAllNoIter(added)
                added.clear()
            }
        }
    }
}
