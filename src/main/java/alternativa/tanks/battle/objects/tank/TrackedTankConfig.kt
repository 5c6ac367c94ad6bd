/*
 * Configures a tracked tank entity by attaching its body, hull, chassis, physics, effects, engine
 * sound and control components when the config is invoked on a BattleEntity. Each call makes one
 * max-speed smoother and one turn-speed smoother and hands both to the smoother components,
 * TrackedChassis and TankPhysicsComponent. The isLocal flag chooses the engine-sound mode and
 * whether the entity gets a local or a remote chassis controller. The companion create builds a
 * config from HullCommonCC, taking the hull mass and death sound from it.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.ServiceDelegate
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.LocalTrackedChassisController
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.RemoteTrackedChassisController
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.SuspensionParams
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisParams
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedTankSoaringChecker
import alternativa.tanks.battle.objects.tank.components.ChassisLockerComponent
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankExplosionEffectsComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.WeaponImpactEffectComponent
import alternativa.tanks.battle.objects.tank.enginesounds.TankEngineSoundsController
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.tanks.components.SplashImpactApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.physics.UpVelocityCorrector
import alternativa.tanks.sfx.LightAnimation

import com.minofen.redux.Store

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

import tanks.client.lobby.redux.TOState

/**
 * Being a (BattleEntity) -> Unit, an instance can be passed wherever an entity setup function is
 * expected, and it can be applied to several entities.
 */
class TrackedTankConfig(
    private val tankDescriptor: TrackedTankDescriptor,
    private val hullParams: HullParams,
    private val speedCharacteristics: SpeedCharacteristics,
    private val chassisParams: TrackedChassisParams,
    private val explosionData: ExplosionData,
    private val explosionSound: AudioData,
    private val explosionLightAnimation: LightAnimation,
    private val engineCC: EngineCC,
    private val isLocal: Boolean
) : (BattleEntity) -> Unit {

    /**
     * Read only when isLocal is true, to get the inverted backward-moving control setting.
     */
    private val store: Store<TOState> by ServiceDelegate()
    private val chassisControlSettings: ChassisControlSettings by ServiceDelegate()

    /**
     * Each call makes new smoother instances, so two entities set up by one config never share a
     * speed limit.
     */
    override fun invoke(entity: BattleEntity) {
        // The target and the current limit both start at the base max speed, so a new tank
        // starts with no speed bonus. TrackedChassis and TankPhysicsComponent below receive this
        // same instance, so both see one smoothed limit.
        val speedSmoother = SimpleValueSmoother(
            smoothingSpeedUp = 100f,
            smoothingSpeedDown = 1000f,
            targetValue = speedCharacteristics.maxSpeed,
            currentValue = speedCharacteristics.maxSpeed
        )
        // The down rate of 1000 is ten times the up rate of 100.
        entity.createComponent<MaxSpeedSmootherComponent> {
            init(speedSmoother)
        }

        // The down rate of 10 is about 33 times the up rate of 0.3.
        val turnSpeedSmoother = SimpleValueSmoother(
            smoothingSpeedUp = 0.3f,
            smoothingSpeedDown = 10f,
            targetValue = speedCharacteristics.turnMaxSpeed,
            currentValue = speedCharacteristics.turnMaxSpeed
        )
        entity.createComponent<MaxTurnSpeedSmootherComponent> {
            init(turnSpeedSmoother)
        }
        // Only the damping from chassisParams reaches the chassis here.
        val suspensionParams = SuspensionParams(dampingCoeff = chassisParams.damping)
        // The mass comes from hullParams, which create fills from hullCommonCC.mass.
        entity.createComponent<TankBodyComponent> {
            init(
                tankDescriptor = tankDescriptor,
                mass = hullParams.mass
            )
        }
        entity.createComponent<HullComponent> {
            init(
                turretMountPoint = tankDescriptor.turretMountPoint,
                ultimateOriginPoint = tankDescriptor.ultimateOriginPoint
            )
        }
        // TrackedChassis receives the same smoother objects as the two smoother components above.
        entity.createComponent<TrackedChassis> {
            init(
                speedCharacteristics = speedCharacteristics,
                params = suspensionParams,
                maxSpeedSmoother = speedSmoother,
                maxTurnSpeedSmoother = turnSpeedSmoother
            )
        }
        entity.createComponent<ChassisLockerComponent>()
        entity.createComponent<UpVelocityCorrector>()
        entity.createComponent<TankPhysicsComponent> {
            init(
                maxSpeedSmoother = speedSmoother,
                maxTurnSpeedSmoother = turnSpeedSmoother
            )
        }
        entity.createComponent<WeaponImpactEffectComponent>()
        // The explosion sound is the hull's death sound when the config comes from create.
        entity.createComponent<TankExplosionEffectsComponent> {
            init(explosionData, explosionLightAnimation, explosionSound)
        }
        entity.createComponent<SplashImpactApplier>()
        // The engine sounds get the same isLocal flag that picks the chassis controller below.
        entity.createComponent<TankEngineSoundsController> {
            init(engineCC, isLocal)
        }
        entity.createComponent<TrackedTankSoaringChecker>()

        // Exactly one chassis controller is created; the backward-moving setting is read from the
        // store state at the moment invoke runs.
        if (isLocal) {
            entity.createComponent<LocalTrackedChassisController> {
                init(chassisControlSettings, store.state.settings.controlsSettings.inversedBackwardMoving)
            }
        } else {
            entity.createComponent<RemoteTrackedChassisController>()
        }
    }

    companion object {
        /**
         * Turns hullCommonCC into HullParams holding only its mass and into the explosion sound
         * from its death sound; every other argument is passed through unchanged.
         */
        fun create(
            tankDescriptor: TrackedTankDescriptor,
            hullCommonCC: HullCommonCC,
            speedCharacteristics: SpeedCharacteristics,
            chassisParams: TrackedChassisParams,
            explosionData: ExplosionData,
            explosionLightAnimation: LightAnimation,
            engineCC: EngineCC,
            isLocal: Boolean
        ): TrackedTankConfig {
            val hullParams = HullParams(mass = hullCommonCC.mass)
            return TrackedTankConfig(
                tankDescriptor = tankDescriptor,
                hullParams = hullParams,
                speedCharacteristics = speedCharacteristics,
                chassisParams = chassisParams,
                explosionData = explosionData,
                explosionSound = hullCommonCC.deathSound.audioData,
                explosionLightAnimation = explosionLightAnimation,
                engineCC = engineCC,
                isLocal = isLocal
            )
        }
    }
}
