/*
 * Puts a targeting system on an entity so other code can query it through the TargetingSystem
 * interface. The init method builds a common targeting system from the world's base game mode, the
 * tanks on the field and the collision detector. It wraps that system in horizontal aim assist,
 * and target then forwards every query to the wrapper. Because of this, init must run before the
 * first call to target.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.CommonTargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class CommonTargetingSystemComponent : EntityComponent(), TargetingSystem {

    /**
     * Calling target before init throws, because this property is lateinit.
     */
    private lateinit var targetingSystem: TargetingSystem

    fun init(
            autoAiming: VerticalAutoAiming,
            maxFiringDistance: Float,
            fullDamageDistance: Float,
            shotFromMuzzle: Boolean,
            aimAssistSettings: AimAssistSettings = AimAssistSettings.NO_ASSIST
    ) {
        // The world needs a base game mode at init time, since both the evaluator and the tank
        // list come from it.
        val commonTargetEvaluator = world.getBaseGameMode().commonTargetEvaluator
        val commonTargetingSystem = CommonTargetingSystem.create(
                entity,
                autoAiming,
                maxFiringDistance,
                fullDamageDistance,
                commonTargetEvaluator,
                world.getBaseGameMode().tanksOnField,
                world.collisionDetector,
                shotFromMuzzle
        )
        // The default NO_ASSIST settings are still wrapped, so there is always a single path for
        // target to follow.
        targetingSystem = TargetingSystemWithHorizontalAimAssist(
                commonTargetingSystem,
                aimAssistSettings
        )
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }
}
