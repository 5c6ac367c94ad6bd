/*
 * Gates actions until map and user are both ready, resettable.
 */
package alternativa.tanks.services.battlereadiness

interface BattleReadinessService {
    fun unlockMap()
    fun unlockUser()
    fun reset()
    fun runWhenReady(action: () -> Unit)
}
