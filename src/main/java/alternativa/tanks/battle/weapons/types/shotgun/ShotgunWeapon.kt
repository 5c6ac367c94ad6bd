/*
 * Links a shotgun to the entity system. init stores its settings and the game mode's target
 * evaluator. initComponent relies on init having run for its lateinit fields, and it builds a
 * ShotgunTargetingSystem wrapped in horizontal aim assist. On each RealShotMessage it aims from
 * the current barrel parameters and replies with an AimedShotMessage carrying the chosen direction
 * and the tanks that were hit.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.discrete.AimedShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

class ShotgunWeapon : EntityComponent() {
    private var maxDistance: Float = 0f
    private lateinit var pelletDirectionCalculator: PelletDirectionCalculator
    private lateinit var commonTargetEvaluator: CommonTargetEvaluator
    private lateinit var shotgunAimingCC: ShotGunAimingCC
    private lateinit var aimAssistSettings: AimAssistSettings
    private lateinit var autoAiming: VerticalAutoAiming
    /**
     * Readable from outside and assigned only in initComponent.
     */
    lateinit var targetingSystem: TargetingSystem
        private set
    private lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * Reused across shots: this list is cleared and refilled on each RealShotMessage, and the same
     * list object goes into every AimedShotMessage.
     */
    private val targets = mutableListOf<BattleEntity>()
    private val targetingResult = TargetingResult()

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        // The tank's own body is passed so the targeting ignores its hull until a ray has
        // ricocheted.
        targetingSystem = TargetingSystemWithHorizontalAimAssist(
            ShotgunTargetingSystem(
                maxDistance,
                pelletDirectionCalculator,
                autoAiming,
                commonTargetEvaluator,
                world.collisionDetector,
                entity.getComponent(TankBodyComponent::class).body,
                shotgunAimingCC
            )
            , aimAssistSettings

        )
        entity.on(RealShotMessage::class, 0, false) {
            targetingResult.use {
                val gunParams = gunParamsCalculator.getBarrelParams()
                targetingSystem.target(
                    gunParams,
                    targetingResult
                )
                targets.clear()
                // Targets follow the order of targetHits, which holds one entry per hit body.
                targetingResult.targetHits.forEach {
                    targets.add((it.shape.body.tank as BattleEntity))
                }


                entity.send(
                    AimedShotMessage(
                        targetingResult.direction,
                        targets
                    )
                )
            }
        }
    }

    /**
     * Must be called before initComponent. With the default maxDistance of 0, processDirection's
     * loop never runs, so every ray reports no hit.
     */
    fun init(
        maxDistance: Float = 0f,
        pelletDirectionCalculator: PelletDirectionCalculator,
        autoAiming: VerticalAutoAiming,
        shotgunAimingCC: ShotGunAimingCC,
        aimAssistSettings: AimAssistSettings
    ) {
        this.maxDistance = maxDistance
        this.pelletDirectionCalculator = pelletDirectionCalculator
        this.autoAiming = autoAiming
        // Taken from the world's base game mode rather than passed in.
        commonTargetEvaluator = world.getBaseGameMode().commonTargetEvaluator
        this.shotgunAimingCC = shotgunAimingCC
        this.aimAssistSettings = aimAssistSettings
    }
}
