/*
 * Computes one priority score for a target seen at a given distance and aiming angle.
 */
package alternativa.tanks.models.weapons.targeting.priority.targeting

import alternativa.tanks.entity.BattleEntity

interface TargetPriorityCalculator {

    fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float
}
