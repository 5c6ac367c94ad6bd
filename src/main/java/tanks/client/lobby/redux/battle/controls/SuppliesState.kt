/*
 * Immutable count of each supply type, all zero by default and changed only through copy.
 */
package tanks.client.lobby.redux.battle.controls

data class SuppliesState(
    val firstAidCount: Int = 0,
    val doubleArmor: Int = 0,
    val doubleDamage: Int = 0,
    val nitroCount: Int = 0,
    val minesCount: Int = 0
)
