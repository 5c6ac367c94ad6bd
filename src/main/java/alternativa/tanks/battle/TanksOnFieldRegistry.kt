/*
 * Looks up tanks on the field by id and lists them.
 */
package alternativa.tanks.battle

import alternativa.tanks.entity.BattleEntity

interface TanksOnFieldRegistry {
    fun getTank(id: Long): BattleEntity?

    val tanks: List<BattleEntity>
}
