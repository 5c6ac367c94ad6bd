/*
 * Builds tracked-hull HullData from a game type, its loaded HullResources and the shared
 * TankPartsCache. All the work happens during construction. The 3DS model and dead coloring are
 * copied into private fields. getChassisConfig combines the tank descriptor, hull common
 * parameters, speed characteristics, damping, explosion data, a default light animation and engine
 * sounds into one TrackedTankConfig, which is exposed as hullConfig.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.ExplosionData
import alternativa.tanks.battle.objects.tank.TrackedTankConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisParams
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.sfx.LightAnimation
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.TrackedChassisEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.material.paint.TextureResourcesRegistry

class TrackedTankData(gameType: GameType, resources: HullResources, tankPartsCache: TankPartsCache) : HullData {

    /**
     * The backing fields capture each resource once at construction, so every later getter call
     * returns that same object.
     */
    private val _hullResource3DS: Tanks3DSResource = resources.hullResource3DS
    override val hullResource3DS: Tanks3DSResource
        get() = _hullResource3DS

    private val _deadColoring: TextureResource = resources.deadColoring
    override val deadColoring: TextureResource
        get() = _deadColoring

    /**
     * The TrackedTankConfig is stored under the function type that HullData declares, taking a
     * BattleEntity and returning Unit.
     */
    private val _hullConfig: Function1<BattleEntity, Unit> = getChassisConfig(gameType, resources, tankPartsCache)
    override val hullConfig: Function1<BattleEntity, Unit>
        get() = _hullConfig

    companion object {
        private fun getChassisConfig(hullGameType: GameType, resources: HullResources, tankPartsCache: TankPartsCache): TrackedTankConfig {
            // The descriptor is fetched from the cache by the hull's 3DS resource, with
            // TrackedTankDescriptor's constructor passed as the factory.
            val tankDescriptor = tankPartsCache.getTankDescriptor(resources.hullResource3DS, ::TrackedTankDescriptor)
            val armorCommonEntity = hullGameType.getEntity(ArmorCommonEntity::class)
            val trackedChassisEntity = hullGameType.getEntity(TrackedChassisEntity::class)
            val upgradeParamsEntity = hullGameType.getEntity(UpgradeParamsEntity::class)
            // Hull mass comes from the upgrade parameters, not the armor entity. The lighting
            // effects come from the armor entity and are converted to their server form.
            val hullMass = upgradeParamsEntity.get(ItemProperty.HULL_MASS)
            val hullCommonCC = HullCommonCC(
                    resources.deadColoring,
                    resources.deathSound,
                    armorCommonEntity.lightingSFXEntity.toServerEntity(),
                    hullMass,
                    resources.deadColoring,
                    resources.deathSound,
                    resources.deadColoring,
                    -1
            )
            val speedCharacteristics = getSpeedCharacteristics(upgradeParamsEntity)
            val damping = TrackedChassisParams(trackedChassisEntity.damping)
            val explosionCC = TankExplosionCC(
                    resources.explosionTexture,
                    resources.shockWaveTexture,
                    resources.smokeTexture
            )
            // The three explosion textures are wrapped in TankExplosionCC and then turned into
            // ExplosionData using a newly created TextureResourcesRegistry.
            val push = ExplosionData.create(TextureResourcesRegistry(), explosionCC)
            // The light animation for every tracked hull is built from the single-item
            // DEFAULT_LIGHT list.
            val lightAnimation = LightAnimation(DEFAULT_LIGHT)
            val engineCC = EngineCC(
                    resources.engineIdleSound,
                    resources.engineMovingSound,
                    resources.engineStartMovingSound,
                    resources.engineStartSound,
                    resources.engineStopMovingSound
            )
            // Combines every part built above into the single config that the constructor stores
            // as hullConfig.
            return TrackedTankConfig.create(tankDescriptor, hullCommonCC, speedCharacteristics, damping, push, lightAnimation, engineCC, true)
        }

        // Turn values are given in degrees and converted to radians
        private fun getSpeedCharacteristics(params: UpgradeParamsEntity): SpeedCharacteristics {
            // The linear values (speed, the accelerations and side acceleration) go through
            // toClientScale, while the four turn values are multiplied by π/180 instead.
            val maxSpeed = params.get(ItemProperty.HULL_SPEED).toClientScale()
            val acceleration = params.get(ItemProperty.HULL_ACCELERATION).toClientScale()
            val reverseAcceleration = params.get(ItemProperty.HULL_REVERSE_ACCELERATION).toClientScale()
            val deceleration = params.get(ItemProperty.HULL_DECELERATION).toClientScale()
            // Example: a turn speed of 90 becomes 90 × 0.017453292 ≈ 1.5708 in radians.
            val maxTurnSpeed = params.get(ItemProperty.HULL_TURN_SPEED) * 0.017453292F
            val turnAcceleration = params.get(ItemProperty.HULL_TURN_ACCELERATION) * 0.017453292F
            val reverseTurnAcceleration = params.get(ItemProperty.HULL_REVERSE_TURN_ACCELERATION) * 0.017453292F
            val turnBraking = params.get(ItemProperty.HULL_TURN_STABILIZATION_ACCELERATION) * 0.017453292F
            val sideAcceleration = params.get(ItemProperty.HULL_SIDE_ACCELERATION).toClientScale()
            return SpeedCharacteristics(
                    maxSpeed,
                    acceleration,
                    reverseAcceleration,
                    deceleration,
                    maxTurnSpeed,
                    turnAcceleration,
                    reverseTurnAcceleration,
                    turnBraking,
                    sideAcceleration
            )
        }

        /**
         * This list lives in the companion object, so all instances share it, and each
         * getChassisConfig call wraps it in a new LightAnimation.
         */
        private val DEFAULT_LIGHT = listOf(LightEffectItem(1F, 2F, "0x000000", 0F, 0))
    }
}
