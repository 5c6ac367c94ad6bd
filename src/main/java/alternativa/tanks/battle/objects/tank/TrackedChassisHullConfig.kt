/*
 * Sets up a BattleEntity as a tracked-chassis tank hull when it is called as a function. The
 * companion factories turn the hull, chassis and engine config objects into the constructor's
 * parameter holders. invoke then attaches the body, hull, chassis, control, physics, effects and
 * engine-sound components. Two value smoothers are created first because the same instances go
 * both to their own components and to TankPhysicsComponent. Calling invoke again builds fresh
 * smoothers and a fresh body each time, so entities never share them.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.ChassisController
import alternativa.tanks.battle.objects.tank.components.ChassisLockerComponent
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankExplosionEffectsComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.WeaponImpactEffectComponent
import alternativa.tanks.battle.objects.tank.enginesounds.TankEngineSoundsController
import alternativa.tanks.battle.objects.tank.tankchassis.SuspensionParams
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.tankskin.HullDescriptor
import alternativa.tanks.battle.tanks.components.SplashImpactApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.physics.TankBody
import alternativa.tanks.physics.UpVelocityCorrector
import alternativa.tanks.sfx.LightAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

class TrackedChassisHullConfig(
    private val hullDescriptor: HullDescriptor,
    private val hullParams: HullParams,
    private val chassisParams: TrackedChassisParams,
    private val suspensionParams: TrackedChassisSuspensionParams,
    private val explosionData: ExplosionData,
    private val explosionSound: AudioData,
    private val explosionLightAnimation: LightAnimation,
    private val engineCC: EngineCC,
    private val isLocal: Boolean
) : (BattleEntity) -> Unit {

    /**
     * Both factories take mass from hullCommonCC, damping from trackedChassisCC and the explosion
     * sound from hullCommonCC.deathSound. Only chassisParams differs between them.
     */
    companion object {
        fun create(
            hullDescriptor: HullDescriptor,
            hullCommonCC: HullCommonCC,
            trackedChassisCC: TrackedChassisCC,
            explosionData: ExplosionData,
            explosionLightAnimation: LightAnimation,
            engineCC: EngineCC,
            chassisParams: TrackedChassisParams,
            isLocal: Boolean
        ): TrackedChassisHullConfig {
            return TrackedChassisHullConfig(
                hullDescriptor,
                HullParams(hullCommonCC.mass),
                chassisParams,
                TrackedChassisSuspensionParams(trackedChassisCC.damping),
                explosionData,
                hullCommonCC.deathSound.audioData,
                explosionLightAnimation,
                engineCC,
                isLocal
            )
        }

        fun create(
            hullDescriptor: HullDescriptor,
            hullCommonCC: HullCommonCC,
            trackedChassisCC: TrackedChassisCC,
            explosionData: ExplosionData,
            explosionLightAnimation: LightAnimation,
            engineCC: EngineCC,
            isLocal: Boolean
        ): TrackedChassisHullConfig {
            // Passes eight 0f arguments, so every chassis value that invoke reads, such as
            // maxSpeed, maxTurnSpeed and each acceleration, comes from this all-zero instance.
            return create(
                hullDescriptor,
                hullCommonCC,
                trackedChassisCC,
                explosionData,
                explosionLightAnimation,
                engineCC,
                TrackedChassisParams(
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f
                ),
                isLocal
            )
        }
    }

    override fun invoke(entity: BattleEntity) {

        // maxSpeed is passed as both the third and fourth argument. This instance is also handed
        // to TankPhysicsComponent below, so that component and MaxSpeedSmootherComponent work on
        // one shared smoother state.
        val maxSpeedSmoother =
            SimpleValueSmoother(100f, 1000f, chassisParams.maxSpeed, chassisParams.maxSpeed)
        entity.createComponent<MaxSpeedSmootherComponent> {
            init(maxSpeedSmoother)
        }

        // Built the same way as the speed smoother but with different numeric settings. It is
        // likewise shared with TankPhysicsComponent.
        val maxTurnSpeedSmoother =
            SimpleValueSmoother(0.3f, 10f, chassisParams.maxTurnSpeed, chassisParams.maxTurnSpeed)
        entity.createComponent<MaxTurnSpeedSmootherComponent> {
            init(maxTurnSpeedSmoother)
        }

        // The first suspension parameter keeps its default value
        val suspension = SuspensionParams(
            damping = suspensionParams.damping
        )

        // The hull's bounding box size later sizes the TrackedChassis. The body is built from the
        // descriptor's geometry and the configured mass.
        val bounds = hullDescriptor.aabb
        val body = hullDescriptor.createTankBody(hullParams.mass)

        entity.createComponent<TankBodyComponent> {
            init(body)
        }

        entity.createComponent<HullComponent> {
            init(hullDescriptor.turretMountPoint)
        }

        // init runs before the acceleration fields are assigned, so any values init sets for them
        // are overwritten by chassisParams.
        entity.createComponent<TrackedChassis> {
            init(suspension, bounds.size)
            acceleration = chassisParams.acceleration
            reverseAcceleration = chassisParams.reverseAcceleration
            sideAcceleration = chassisParams.sideAcceleration
            turnAcceleration = chassisParams.turnAcceleration
            reverseTurnAcceleration = chassisParams.reverseTurnAcceleration
            stabilizationAcceleration = chassisParams.stabilizationAcceleration
        }

        // These components need no setup data here and are attached with their defaults.
        entity.createComponent<ChassisController>()
        entity.createComponent<ChassisLockerComponent>()
        entity.createComponent<UpVelocityCorrector>()

        // Receives the smoother objects created above rather than copies. For that reason it must
        // be created after both smoothers exist.
        entity.createComponent<TankPhysicsComponent> {
            init(maxSpeedSmoother, maxTurnSpeedSmoother)
        }

        entity.createComponent<WeaponImpactEffectComponent>()
        // explosionSound holds the death sound audio taken from hullCommonCC in create.
        entity.createComponent<TankExplosionEffectsComponent> {
            init(explosionData, explosionLightAnimation, explosionSound)
        }

        entity.createComponent<SplashImpactApplier>()

        // isLocal is passed through so the engine sounds can tell the player's own tank from other
        // tanks.
        entity.createComponent<TankEngineSoundsController> {
            init(engineCC, isLocal)
        }

    }

}
