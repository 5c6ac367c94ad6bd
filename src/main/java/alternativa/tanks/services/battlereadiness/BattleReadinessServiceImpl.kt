/*
 * Queues actions until both the map and the user are unlocked, then runs every queued action once,
 * in order, and empties the queue. A reset clears both flags and the queue, so actions queued
 * before it never run.
 */
package alternativa.tanks.services.battlereadiness

import alternativa.utils.changeNotifier

class BattleReadinessServiceImpl : BattleReadinessService {

    /**
     * The changeNotifier callbacks on both flags call tryToUnlock. When reset assigns false,
     * isReady stays false, so nothing runs.
     */
    private var mapReady by changeNotifier(false) { tryToUnlock() }
    private var userReady by changeNotifier(false) { tryToUnlock() }
    private val isReady: Boolean
        get() = mapReady && userReady
    private val readyActions = mutableListOf<() -> Unit>()

    override fun unlockMap() {
        mapReady = true
    }

    override fun unlockUser() {
        userReady = true
    }

    private fun tryToUnlock() {
        if (isReady) {
            readyActions.forEach { action -> action() }
            readyActions.clear()
        }
    }

    override fun reset() {
        mapReady = false
        userReady = false
        readyActions.clear()
    }

    /**
     * Once both flags are true, new actions run immediately on the caller instead of being queued.
     */
    override fun runWhenReady(action: () -> Unit) {
        if (isReady) {
            action()
        } else {
            readyActions.add(action)
        }
    }
}
