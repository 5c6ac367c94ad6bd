/*
 * Exposes railgun aiming as an entity component behind the TargetingSystem interface. init builds
 * a penetrating targeting system from the game mode's evaluators, the tanks on the field and the
 * world's collision detector, then wraps it in horizontal aim assist. target forwards each request
 * unchanged to that wrapped system.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import alternativa.tanks.models.weapons.targeting.PenetratingTargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class RailgunTargetingSystem : EntityComponent(), TargetingSystem {
    /**
     * Assigned only in init, so a call to target before init throws on this uninitialised lateinit
     * field.
     */
    private lateinit var targetingSystem: TargetingSystem

    fun init(autoAiming: VerticalAutoAiming, weakeningCoeff: Float, aimAssistSettings: AimAssistSettings) {
        val gameMode = world.getBaseGameMode()
        val commonTargetEvaluator: CommonTargetEvaluator = gameMode.commonTargetEvaluator
        val railgunTargetEvaluator: RailgunTargetEvaluator = gameMode.railgunTargetEvaluator
        // The entity, the vertical auto-aiming and the weakening coefficient come from the caller.
        // The evaluators, the tank list and the collision detector come from this component's
        // world.
        val penetratingTargetingSystem = PenetratingTargetingSystem.create(
                entity,
                autoAiming,
                weakeningCoeff,
                commonTargetEvaluator,
                railgunTargetEvaluator,
                world.getBaseGameMode().tanksOnField,
                world.collisionDetector)
        // Aim assist sits outside the penetrating system, so every target call passes through the
        // assist layer first.
        targetingSystem = TargetingSystemWithHorizontalAimAssist(penetratingTargetingSystem, aimAssistSettings)
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }
}
