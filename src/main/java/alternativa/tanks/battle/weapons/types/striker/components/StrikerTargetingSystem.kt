/*
 * Wraps a rocket-launcher targeting chain behind the TargetingSystem interface so the weapon
 * entity can call target without knowing how it is built. init assembles the chain: a priority
 * calculator scores candidates, a direction-priority adapter feeds it to a sector calculator that
 * sweeps the vertical aiming range, a single-target processor checks each direction against
 * collisions, and an aim-assist wrapper sits on the outside. init must run before target or
 * preferredTarget is used, because both rely on lateinit fields. The priority calculator is the
 * one piece kept after init, so preferredTarget can later steer its scoring.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.rocketlauncher.weapon.salvo.RocketLauncherPriorityCalculator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemImpl
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class StrikerTargetingSystem : EntityComponent(), TargetingSystem {

    /**
     * Held as a field so the preferredTarget setter can reach the scoring object already wired
     * into the chain.
     */
    private lateinit var priorityCalculator: RocketLauncherPriorityCalculator
    /**
     * Outermost layer of the chain (the aim-assist wrapper); target only forwards to it.
     */
    private lateinit var targetingSystem: TargetingSystem

    /**
     * The setter writes to priorityCalculator first, so assigning this, even null, before init
     * throws because that lateinit field is not yet set.
     */
    var preferredTarget: BattleEntity? = null
        set(value) {
            priorityCalculator.preferredTarget = value
            field = value
        }

    /**
     * Uses world and entity from the component, so it can only run once the component is attached;
     * the same shotRange bounds scoring, the sector sweep and the processor.
     */
    fun init(rocketLauncherCC: RocketLauncherCC,
             autoAiming: VerticalAutoAiming,
             aimAssistSettings: AimAssistSettings) {
        val shotRange = rocketLauncherCC.shotRange
        val maxAutoAimingAngle = autoAiming.maxAngle
        val commonTargetEvaluator = world.getBaseGameMode().commonTargetEvaluator

        priorityCalculator = RocketLauncherPriorityCalculator(shotRange, maxAutoAimingAngle, commonTargetEvaluator)
        val directionPriorityCalculator = TargetingDirectionPriorityCalculator(priorityCalculator)
        // The down angle is negated so the sector spans from below to above horizontal, e.g. down
        // 0.2 and up 0.3 give the range -0.2 to 0.3.
        val minDirection = -autoAiming.elevationAngleDown
        val maxDirection = autoAiming.elevationAngleUp
        val tanksOnField = world.getBaseGameMode().tanksOnField
        val directionCalculator = SectorDirectionCalculator(entity, minDirection, maxDirection, shotRange, tanksOnField, directionPriorityCalculator)
        val processor = SingleTargetDirectionProcessor(entity, shotRange, world.collisionDetector, true)
        val targetingSystemImpl = TargetingSystemImpl(directionCalculator, processor, directionPriorityCalculator)
        targetingSystem = TargetingSystemWithHorizontalAimAssist(targetingSystemImpl, aimAssistSettings)
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }
}
