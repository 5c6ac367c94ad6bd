/*
 * Assembles the gameplay components of a hover-chassis tank on a battle entity: invoking an
 * instance adds body, hull, chassis, physics, effect, sound and controller components in a fixed
 * sequence. One max-speed smoother and one max-turn-speed smoother are created per invocation and
 * handed to their own components, to HoverChassis and to TankPhysicsComponent, so all of them work
 * on the same objects. The isLocal flag decides both the engine-sound setup and which single
 * chassis controller is attached.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.ServiceDelegate
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassis
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisParams
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.LocalHoverChassisController
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.RemoteHoverChassisController
import alternativa.tanks.battle.objects.tank.components.ChassisLockerComponent
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankExplosionEffectsComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.WeaponImpactEffectComponent
import alternativa.tanks.battle.objects.tank.enginesounds.TankEngineSoundsController
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.tanks.components.SplashImpactApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.physics.UpVelocityCorrector
import alternativa.tanks.sfx.LightAnimation

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

class HoverTankConfig(
    private val tankDescriptor: HoverTankDescriptor,
    private val hullParams: HullParams,
    private val speedCharacteristics: SpeedCharacteristics,
    private val chassisParams: HoverChassisParams,
    private val explosionData: ExplosionData,
    private val explosionSound: AudioData,
    private val explosionLightAnimation: LightAnimation,
    private val engineCC: EngineCC,
    private val isLocal: Boolean
) : (BattleEntity) -> Unit {
    private val chassisControlSettings by ServiceDelegate(ChassisControlSettings::class, null)

    override fun invoke(entity: BattleEntity) {
        // Both trailing arguments take the chassis max speed. This instance is shared with
        // HoverChassis and TankPhysicsComponent below, so it must be created before them.
        val maxSpeedSmoother = SimpleValueSmoother(100f, 1000f, speedCharacteristics.maxSpeed, speedCharacteristics.maxSpeed)
        entity.createComponent<MaxSpeedSmootherComponent> { init(maxSpeedSmoother) }
        // Same sharing as the speed smoother, here seeded from the max turn speed.
        val maxTurnSpeedSmoother = SimpleValueSmoother(0.3f, 10f, speedCharacteristics.turnMaxSpeed, speedCharacteristics.turnMaxSpeed)
        entity.createComponent<MaxTurnSpeedSmootherComponent> { init(maxTurnSpeedSmoother) }
        // The body receives the mass copied from the hull data, for example 1500f if HullCommonCC
        // reported that mass.
        entity.createComponent<TankBodyComponent> { init(tankDescriptor, hullParams.mass) }
        entity.createComponent<HullComponent> { init(tankDescriptor.turretMountPoint, tankDescriptor.ultimateOriginPoint) }
        // Receives the same smoother instances stored in the two smoother components, not copies
        // made by this class.
        entity.createComponent<HoverChassis> { init(speedCharacteristics, chassisParams, maxSpeedSmoother, maxTurnSpeedSmoother) }
        entity.createComponent<ChassisLockerComponent>()
        entity.createComponent<UpVelocityCorrector>()
        // Physics gets those same two smoothers, so it and the chassis read one shared value each.
        entity.createComponent<TankPhysicsComponent> { init(maxSpeedSmoother, maxTurnSpeedSmoother) }
        entity.createComponent<WeaponImpactEffectComponent>()
        entity.createComponent<TankExplosionEffectsComponent> { init(explosionData, explosionLightAnimation, explosionSound) }
        entity.createComponent<SplashImpactApplier>()
        entity.createComponent<TankEngineSoundsController> { init(engineCC, isLocal) }
        // Exactly one controller is added. The local one is given the camera-relative movement
        // flag from the chassis params, and the remote one takes no settings.
        if (isLocal) {
            entity.createComponent<LocalHoverChassisController> { init(chassisParams.isMoveCameraRelative) }
        } else {
            entity.createComponent<RemoteHoverChassisController>()
        }
    }

    companion object {
        /**
         * Takes the mass from hullCommonCC and wraps it in HullParams. The explosion sound is read
         * from hullCommonCC.deathSound, so callers pass the hull data rather than these two values
         * separately.
         */
        fun create(
            tankDescriptor: HoverTankDescriptor,
            hullCommonCC: HullCommonCC,
            speedCharacteristics: SpeedCharacteristics,
            chassisParams: HoverChassisParams,
            explosionData: ExplosionData,
            explosionLightAnimation: LightAnimation,
            engineCC: EngineCC,
            isLocal: Boolean
        ): HoverTankConfig {
            val hullParams = HullParams(hullCommonCC.mass)
            return HoverTankConfig(
                tankDescriptor,
                hullParams,
                speedCharacteristics,
                chassisParams,
                explosionData,
                hullCommonCC.deathSound.audioData,
                explosionLightAnimation,
                engineCC,
                isLocal
            )
        }
    }
}
