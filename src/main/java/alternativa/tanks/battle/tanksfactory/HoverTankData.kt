/*
 * Turns a hull game type and its loaded HullResources into the data a hover tank needs in battle.
 * The constructor copies the model and dead coloring from the resources, then builds the hull
 * config at once. getChassisConfig reads the armor, hover chassis and upgrade entities and builds
 * the parts HoverTankConfig.create takes: hull, speed, chassis, explosion, light and engine data.
 * The helpers rescale linear values with toClientScale and multiply angles by 0.017453292
 * (pi/180).
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.ExplosionData
import alternativa.tanks.battle.objects.tank.HoverTankConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisParams
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.sfx.LightAnimation
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.HoverChassisEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.material.paint.TextureResourcesRegistry

class HoverTankData(gameType: GameType, resources: HullResources,
					tankPartsCache: TankPartsCache) : HullData {
	override val hullResource3DS: Tanks3DSResource = resources.hullResource3DS
	override val deadColoring: TextureResource = resources.deadColoring
	/**
	 * The config is built eagerly, so every entity lookup and resource read happens when
	 * HoverTankData is constructed, and the returned HoverTankConfig is stored as the
	 * (BattleEntity) -> Unit hullConfig.
	 */
	override val hullConfig: (BattleEntity) -> Unit = getChassisConfig(gameType, resources,
			tankPartsCache)

	companion object {

		// One fixed light item shared by every LightAnimation built here.
		private val DEFAULT_LIGHT: List<LightEffectItem> = listOf(
			LightEffectItem(1.0f, 2.0f, "0x000000", 0.0f, 0)
		)

		private fun getChassisConfig(hullGameType: GameType, resources: HullResources,
									 tankPartsCache: TankPartsCache): HoverTankConfig {
			// The cache is keyed by the hull's 3DS resource, and ::HoverTankDescriptor is the
			// factory it is given for building a descriptor.
			val tankDescriptor = tankPartsCache.getTankDescriptor(resources.hullResource3DS,
					::HoverTankDescriptor)
			val entity = hullGameType.getEntity(ArmorCommonEntity::class)
			val hoverChassisEntity = hullGameType.getEntity(
					HoverChassisEntity::class)
			val upgradeParamsEntity = hullGameType.getEntity(
					UpgradeParamsEntity::class)
			// Read through the ItemProperty extension at its default upgrade level of 0.0, as are
			// all the speed values below.
			val hullMass = upgradeParamsEntity.get(ItemProperty.HULL_MASS)
			// deadColoring fills three slots and deathSound fills two, and the trailing -1 is
			// passed as is, so changing one slot does not change the others.
			val cc = HullCommonCC(resources.deadColoring, resources.deathSound,
					entity.lightingSFXEntity.toServerEntity(), hullMass,
					resources.deadColoring, resources.deathSound, resources.deadColoring, -1)
			val speedCharacteristics = getSpeedCharacteristics(upgradeParamsEntity)
			val chassisParams = getChassisParams(hoverChassisEntity)
			val explosionCC = TankExplosionCC(resources.explosionTexture,
					resources.shockWaveTexture, resources.smokeTexture)
			// A new TextureResourcesRegistry is created for each call.
			val data = ExplosionData.create(TextureResourcesRegistry(), explosionCC)
			val animation = LightAnimation(DEFAULT_LIGHT)
			val engineCC = EngineCC(resources.engineIdleSound, resources.engineMovingSound,
					resources.engineStartMovingSound, resources.engineStartSound,
					resources.engineStopMovingSound)
			return HoverTankConfig.create(tankDescriptor, cc, speedCharacteristics, chassisParams,
					data, animation, engineCC, true)
		}

		// Angles are converted from degrees to radians
		private fun getChassisParams(entity: HoverChassisEntity): HoverChassisParams {
			// For example, a 30-degree limit becomes 30 * 0.017453292 ≈ 0.5236 radians.
			val tiltMoveMaxAngle = entity.tiltMoveMaxAngle * 0.017453292f
			val tiltMoveScale = entity.tiltMoveScale
			val tiltStabilityMaxAngle = entity.tiltStabilityMaxAngle * 0.017453292f
			val tiltStabilityScale = entity.tiltStabilityScale
			val maxControllableAngle = entity.maxControllableAngle * 0.017453292f
			// Only this distance is rescaled to client units, while enginePosition and the three
			// engine factors pass through unchanged.
			val clientOptimalSurfaceDistance = entity.optimalSurfaceDistance.toClientScale()
			val enginePosition = entity.enginePosition
			val engineProportionalFactor = entity.engineProportionalFactor
			val engineIntegralFactor = entity.engineIntegralFactor
			val engineDifferentialFactor = entity.engineDifferentialFactor
			val moveCameraRelative = entity.moveCameraRelative
			// The argument order differs from the read order, because maxControllableAngle goes
			// last after moveCameraRelative, so any change here must match the HoverChassisParams
			// parameter order.
			return HoverChassisParams(tiltMoveMaxAngle, tiltMoveScale, tiltStabilityMaxAngle,
					tiltStabilityScale, clientOptimalSurfaceDistance, enginePosition,
					engineProportionalFactor, engineIntegralFactor, engineDifferentialFactor,
					moveCameraRelative, maxControllableAngle)
		}

		// Angles are converted from degrees to radians
		private fun getSpeedCharacteristics(entity: UpgradeParamsEntity) =
				SpeedCharacteristics(entity.get(ItemProperty.HULL_SPEED).toClientScale(),
						entity.get(ItemProperty.HULL_ACCELERATION).toClientScale(),
						entity.get(ItemProperty.HULL_REVERSE_ACCELERATION).toClientScale(),
						entity.get(ItemProperty.HULL_DECELERATION).toClientScale(),
						entity.get(ItemProperty.HULL_TURN_SPEED) * 0.017453292f,
						entity.get(ItemProperty.HULL_TURN_ACCELERATION)
								* 0.017453292f,
						entity.get(
								ItemProperty.HULL_REVERSE_TURN_ACCELERATION) * 0.017453292f,
						entity.get(
								ItemProperty.HULL_TURN_STABILIZATION_ACCELERATION) * 0.017453292f,
						entity.get(ItemProperty.HULL_SIDE_ACCELERATION).toClientScale())
	}
}
