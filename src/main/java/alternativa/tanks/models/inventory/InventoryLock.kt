/*
 * Lock reasons are distinct power-of-two flags, so they combine with OR; for example,
 * `PLAYER_INACTIVE` or `USER_IS_BOSS` gives 5.
 */
package alternativa.tanks.models.inventory

object InventoryLock {
    const val PLAYER_INACTIVE = 1
    const val FORCED = 2
    const val USER_IS_BOSS = 4
}
