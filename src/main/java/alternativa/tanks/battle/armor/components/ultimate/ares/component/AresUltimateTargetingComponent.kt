/*
 * Provides targeting for the Ares ultimate by wrapping the common targeting system in horizontal
 * aim assist. init builds this from the battle mode's target evaluator and tanks on field, the
 * world collision detector, and the given aiming and distances. target only forwards to the
 * result, so calling it before init fails on the lateinit field.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.CommonTargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class AresUltimateTargetingComponent : EntityComponent(), TargetingSystem {

    private lateinit var targetingSystem: TargetingSystem

    /**
     * If aimAssistSettings is left at its default, the wrapper is still built, but with
     * AimAssistSettings.NO_ASSIST.
     */
    fun init(autoAiming: VerticalAutoAiming, maxFiringDistance: Float, fullDamageDistance: Float, shotFromMuzzle: Boolean, aimAssistSettings: AimAssistSettings = AimAssistSettings.NO_ASSIST) {
        val commonTargetEvaluator = world.getBaseGameMode().commonTargetEvaluator
        targetingSystem = TargetingSystemWithHorizontalAimAssist(CommonTargetingSystem.create(entity,
                autoAiming,
                maxFiringDistance, fullDamageDistance,
                commonTargetEvaluator,
                world.getBaseGameMode().tanksOnField,
                world.collisionDetector, shotFromMuzzle), aimAssistSettings)
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }

}
