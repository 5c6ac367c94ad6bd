/*
 * Declares a priority score for a target, computed from the entity alone.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.tanks.entity.BattleEntity

interface IsisTargetEvaluator {

    fun getTargetPriority(target: BattleEntity): Float
}
