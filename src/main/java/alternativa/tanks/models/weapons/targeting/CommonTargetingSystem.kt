/*
 * Assembles a TargetingSystemImpl for single-target weapons from the owner's vertical auto-aiming
 * limits and distances. A sector direction calculator searches directions within the elevation
 * bounds and firing distance, ranked by a TargetingDirectionPriorityCalculator built on
 * CommonTargetPriorityCalculator. A single-target direction processor gets the same range, the
 * collision detector and the muzzle flag.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.priority.targeting.CommonTargetPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor
import alternativa.tanks.physics.TanksCollisionDetector

object CommonTargetingSystem {
    fun create(
        weaponOwner: BattleEntity,
        autoAiming: VerticalAutoAiming,
        maxFiringDistance: Float,
        fullDamageDistance: Float,
        commonTargetEvaluator: CommonTargetEvaluator,
        tanksOnFieldRegistry: TanksOnFieldRegistry,
        collisionDetector: TanksCollisionDetector,
        shotFromMuzzle: Boolean = false
    ): TargetingSystem {
        // The down angle is negated to become the lower sector bound; e.g. down 0.3 and up 0.5
        // give a range of -0.3 to 0.5.
        val bottomAngle = -autoAiming.elevationAngleDown
        val topAngle = autoAiming.elevationAngleUp
        val maxAngle = autoAiming.maxAngle

        val calculator = CommonTargetPriorityCalculator(fullDamageDistance, maxAngle, commonTargetEvaluator)
        // One instance serves both the sector calculator and priorityCalculator, so both rank
        // directions the same way.
        val directionPriorityCalculator = TargetingDirectionPriorityCalculator(calculator)
        return TargetingSystemImpl(
            directionCalculator = SectorDirectionCalculator(
                weaponOwner,
                bottomAngle,
                topAngle,
                maxFiringDistance,
                tanksOnFieldRegistry,
                directionPriorityCalculator
            ),
            directionProcessor = SingleTargetDirectionProcessor(
                weaponOwner,
                maxFiringDistance,
                collisionDetector,
                shotFromMuzzle
            ),
            priorityCalculator = directionPriorityCalculator
        )
    }
}
