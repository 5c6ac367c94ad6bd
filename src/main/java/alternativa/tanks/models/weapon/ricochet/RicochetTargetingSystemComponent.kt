/*
 * Builds a RicochetTargetingSystem around the tank's physics body, wraps it with horizontal aim
 * assist, and forwards every target call to that wrapper. init must be called before
 * initComponent, since construction reads the lateinit aimingParams and aimAssistSettings. Calling
 * target before initComponent fails on the uninitialised targetingSystem.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class RicochetTargetingSystemComponent : EntityComponent(), TargetingSystem {
    private var maxDistance: Float = 0f
    private var maxRicochetCount: Int = 0
    private lateinit var aimingParams: VerticalAutoAiming
    private lateinit var aimAssistSettings: AimAssistSettings

    private lateinit var targetingSystem: TargetingSystem

    fun init(
            aimingParams: VerticalAutoAiming,
            maxDistance: Float,
            maxRicochetCount: Int,
            aimAssistSettings: AimAssistSettings
    ) {
        this.aimingParams = aimingParams
        this.maxDistance = maxDistance
        this.maxRicochetCount = maxRicochetCount
        this.aimAssistSettings = aimAssistSettings
    }

    override fun initComponent() {
        val shooterBody = entity.getComponent(TankBodyComponent::class).body
        // The evaluator comes from the world's base game mode, so target priority follows that
        // mode's rules.
        targetingSystem = TargetingSystemWithHorizontalAimAssist(RicochetTargetingSystem(shooterBody, aimingParams, maxDistance, maxRicochetCount, world.getBaseGameMode().ricochetTargetEvaluator, world.collisionDetector), aimAssistSettings)
    }
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }
}
