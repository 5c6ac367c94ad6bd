/*
 * Builds a targeting system by delegating to CommonTargetingSystem with a fixed range.
 * shotFromMuzzle is left at its false default.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.physics.TanksCollisionDetector

object ShaftTargetingSystemBuilder {

    /**
     * Passed as maxFiringDistance, so it bounds both the sector search and the single-target
     * processor.
     */
    private const val MAX_DISTANCE = 1_000_000f

    fun create(
            weaponOwner: BattleEntity,
            autoAiming: VerticalAutoAiming,
            fullDamageDistance: Float,
            commonTargetEvaluator: CommonTargetEvaluator,
            tanksOnFieldRegistry: TanksOnFieldRegistry,
            collisionDetector: TanksCollisionDetector
    ): TargetingSystem {
        return CommonTargetingSystem.create(
                weaponOwner,
                autoAiming,
                MAX_DISTANCE,
                fullDamageDistance,
                commonTargetEvaluator,
                tanksOnFieldRegistry,
                collisionDetector
        )
    }

}
