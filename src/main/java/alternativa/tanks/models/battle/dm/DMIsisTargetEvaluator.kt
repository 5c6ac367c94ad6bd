/*
 * Gives every target the same Isis priority of 1 in deathmatch, with no health or team check.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator

class DMIsisTargetEvaluator : IsisTargetEvaluator {

    override fun getTargetPriority(target: BattleEntity): Float = 1f
}
