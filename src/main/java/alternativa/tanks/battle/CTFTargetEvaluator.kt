/*
 * Team evaluator that also tracks which entity carries each flag; null means none.
 */
package alternativa.tanks.battle

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.flag.CommonFlag

interface CTFTargetEvaluator : TeamDMTargetEvaluator {
    fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?)
}
