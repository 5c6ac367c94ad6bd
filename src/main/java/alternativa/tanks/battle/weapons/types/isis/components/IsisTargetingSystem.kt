/*
 * Assembles an Isis targeting pipeline from an IsisCC and exposes it as an entity component that
 * implements TargetingSystem. init builds a cone-based direction calculator, a priority calculator
 * fed by the game mode's evaluators, and a single-target direction processor bound to this entity,
 * then joins them in a TargetingSystemImpl. init must run before target, setUpRadius or either
 * property setter, because each of those touches a lateinit field.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.weapons.types.isis.IsisDirectionCalculator
import alternativa.tanks.battle.weapons.types.isis.IsisTargetPriorityCalculator
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemImpl
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC

class IsisTargetingSystem : EntityComponent(), TargetingSystem {
    /**
     * Reading any of these four lateinit fields before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var targetingSystem: TargetingSystem
    private lateinit var directionCalculator: IsisDirectionCalculator
    private lateinit var targetPriorityCalculator: IsisTargetPriorityCalculator
    private lateinit var directionProcessor: SingleTargetDirectionProcessor

    // The value is forwarded to the priority calculator; the getter only exposes the local field.
    var currentTarget: BattleEntity? = null
        set(value) {
            targetPriorityCalculator.currentTarget = value
        }

    // The value is forwarded to the direction calculator; the getter only exposes the local field.
    var preferredDirection: Vector3? = null
        set(value) {
            directionCalculator.preferredDirection = value
        }

    fun init(isisCC: IsisCC) {
        directionCalculator = IsisDirectionCalculator(isisCC.coneAngle)
        // The base game mode supplies the common and Isis-specific evaluators, which are passed to
        // the priority calculator.
        with(world.getBaseGameMode()) {
            targetPriorityCalculator = IsisTargetPriorityCalculator(
                    isisCC.radius,
                    isisCC.coneAngle,
                    commonTargetEvaluator,
                    isisTargetEvaluator)
        }
        // The processor is bound to this component's entity and the world's collision detector,
        // with isisCC.radius as its starting distance.
        directionProcessor = SingleTargetDirectionProcessor(
                entity,
                isisCC.radius,
                world.collisionDetector,
                true)
        // The priority calculator is wrapped in TargetingDirectionPriorityCalculator before being
        // handed to the generic implementation.
        targetingSystem = TargetingSystemImpl(
                directionCalculator,
                directionProcessor,
                TargetingDirectionPriorityCalculator(targetPriorityCalculator))
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }

    /**
     * Only the processor's maxDistance changes here; the priority calculator keeps the radius it
     * was given in init.
     */
    fun setUpRadius(radius: Float) {
        directionProcessor.maxDistance = radius
    }
}
