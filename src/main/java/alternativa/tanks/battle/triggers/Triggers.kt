/*
 * Keeps a list of triggers and runs each one against a body. Triggers can be added or removed from
 * inside a check without disturbing the loop, because such changes are queued and applied once the
 * pass ends.
 */
package alternativa.tanks.battle.triggers

import alternativa.addAllNoIter
import alternativa.physics.Body
import alternativa.removeAllNoIter

class Triggers {
    private var running: Boolean = false
    private val triggers: MutableList<Trigger> = ArrayList()
    private val added: MutableList<Trigger> = ArrayList()
    private val removed: MutableList<Trigger> = ArrayList()

    fun add(trigger: Trigger) {
        val t = if (running) added else triggers
        // During a pass, a trigger still in the list counts as absent if its removal is queued, so
        // it may be queued for adding again.
        if (!t.contains(trigger) && (!triggers.contains(trigger) || removed.contains(trigger))) {
            t.add(trigger)
        }
    }

    fun remove(trigger: Trigger) {
        if (running) {
            removed.add(trigger)
        } else {
            triggers.remove(trigger)
        }
    }

    fun check(body: Body) {
        try {
            running = true
            val n = triggers.size
            var i = 0

            while (i < n) {
                triggers[i].checkTrigger(body)
                i++
            }
        } finally {
            running = false
            triggers.addAllNoIter(added)
            added.clear()
            triggers.removeAllNoIter(removed)
            removed.clear()
        }
    }
}
