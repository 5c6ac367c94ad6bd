/*
 * Assembles a TargetingSystemImpl with the same structure as CommonTargetingSystem, but with
 * penetrating calculators and a fixed range. Directions are searched within the auto-aiming
 * elevation sector. They are ranked by a TargetingDirectionPriorityCalculator wrapping
 * PenetratingTargetPriorityCalculator, which receives both the common and railgun evaluators.
 * DirectionProcessorForPenetratingWeapons then uses the collision detector over the same range.
 * Unlike the common builder, there is no full-damage distance or muzzle flag.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.priority.targeting.PenetratingTargetPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.DirectionProcessorForPenetratingWeapons
import alternativa.tanks.physics.TanksCollisionDetector

object PenetratingTargetingSystem {

    /**
     * One range shared by the sector search and the processor; no caller parameter overrides it.
     */
    private const val MAX_DISTANCE = 10_000_000_000f

    fun create(
            weaponOwner: BattleEntity,
            autoAiming: VerticalAutoAiming,
            weakingCoef: Float,
            commonTargetEvaluator: CommonTargetEvaluator,
            railgunTargetEvaluator: RailgunTargetEvaluator,
            tanksOnFieldRegistry: TanksOnFieldRegistry,
            collisionDetector: TanksCollisionDetector
    ): TargetingSystem {
        // Negated so the down angle becomes the sector's lower bound, as in CommonTargetingSystem.
        val bottomAngle = -autoAiming.elevationAngleDown
        val topAngle = autoAiming.elevationAngleUp
        // Built once and passed both to the sector calculator and as priorityCalculator, so both
        // rank directions with the same piercingCoeff.
        val calculator = getPriorityCalculator(autoAiming.maxAngle, weakingCoef, commonTargetEvaluator, railgunTargetEvaluator)
        return TargetingSystemImpl(
                directionCalculator = SectorDirectionCalculator(
                        weaponOwner,
                        bottomAngle,
                        topAngle,
                        MAX_DISTANCE,
                        tanksOnFieldRegistry,
                        calculator
                ),
                directionProcessor = DirectionProcessorForPenetratingWeapons(weaponOwner, MAX_DISTANCE, collisionDetector),
                priorityCalculator = calculator
        )
    }

    private fun getPriorityCalculator(maxAngle: Float,
                                      weakingCoef: Float,
                                      commonTargetEvaluator: CommonTargetEvaluator,
                                      railgunTargetEvaluator: RailgunTargetEvaluator): TargetingDirectionPriorityCalculator {
        // weakingCoef is forwarded as piercingCoeff. The target calculator takes maxAngle, while
        // the sector uses the two elevation bounds.
        return TargetingDirectionPriorityCalculator(
                targetPriorityCalculator = PenetratingTargetPriorityCalculator(commonTargetEvaluator, railgunTargetEvaluator, maxAngle),
                piercingCoeff = weakingCoef
        )
    }

}
