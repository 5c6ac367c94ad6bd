/*
 * Builds the hover hull's battle configuration and carries its movement commands in both
 * directions. collectHullConfig registers physics, per-entity component and visual configs from
 * the current hull object. onTankEntityCreated then stores the tank entity, which control needs
 * before it can pass anything on. Local chassis state leaves through sendChassisControl as byte
 * speeds, and byte commands come in through control. Both paths share the one serverCommand
 * buffer, so each call overwrites the previous values.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.HoverTankConfig
import alternativa.tanks.battle.objects.tank.HoverTankVisualConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisControlState
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisParams
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.IHoverChassisServerSender
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisServerSender
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.LocalHoverChassisServerSenderComponent
import alternativa.tanks.battle.objects.tank.chassis.message.HoverChassisCommandMessage
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.StunComponent
import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateHudComponent
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.utils.get
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.tank.engine.EngineModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.explosion.ITankExplosionModel
import alternativa.tanks.models.tank.hullcommon.HullCommonModel
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.sfx.LightAnimation

import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.HoverChassisModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.resources.model.IObject3DS

class HoverChassisModel : HoverChassisModelBase(), HullConfigProvider, TankEntityCreationListener, IHoverChassisServerSender {
	
	private val tankPartsCache: TankPartsCache by ServiceDelegate(TankPartsCache::class, null)
	private val materialsFactory: TankSkinMaterialsFactory by ServiceDelegate(TankSkinMaterialsFactory::class, null)
	private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)
	
	/**
	 * Scratch buffer for the byte/int conversion, reused by control and sendChassisControl instead
	 * of allocating one per command.
	 */
	private val serverCommand = HoverChassisClientCommand()
	private val chassisControlMessage = HoverChassisCommandMessage(HoverChassisControlState())
	
	/**
	 * Reads everything from Model.currentObject, so it must run while this hull is the current
	 * object. Configs are added in order: physics, then a per-entity setup callback, then visuals
	 * built with the user's coloring.
	 */
	override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
		val params = initParam
		// Held in a local so the callback below refers to this hull rather than to whatever
		// currentObject is when the callback runs.
		val hullObject = Model.currentObject
		val hullCommon = Model.currentObject.getInitParam(HullCommonModel::class)
		
		val objectResource3DS = Model.currentObject.adapt<IObject3DS>(IObject3DS::class).resource3DS
		
		val tankDescriptor = tankPartsCache.getTankDescriptor(objectResource3DS, ::HoverTankDescriptor)
		val explosionData = Model.currentObject.adapt<ITankExplosionModel>(ITankExplosionModel::class).explosionData
		val explosionAnimation = LightAnimation(hullCommon.lightingSFXEntity["explosion"])
		val engine = Model.currentObject.getInitParam(EngineModel::class)
		configCollector.addConfig(HoverTankConfig.create(tankDescriptor, hullCommon, getSpeedCharacteristics(), getChassisParams(), explosionData, explosionAnimation, engine, isLocal))
		configCollector.addConfig { tank: BattleEntity ->
			tank.createComponent<HealthComponent>()
			tank.createComponent<StunComponent> { init(hullCommon.stunEffectTexture.data, hullCommon.stunSound.audioData) }
			// Only the local tank gets a sender and an ultimate HUD component. The sender is given
			// this model, which routes its chassis state back into sendChassisControl.
			if (isLocal) {
				val localHoverChassisServerSender = HoverChassisServerSender(hullObject, this)
				tank.createComponent<LocalHoverChassisServerSenderComponent> { init(localHoverChassisServerSender) }
				tank.createComponent<UltimateHudComponent> { init(battleHudService.ultimateParams, hullCommon.ultimateIconIndex) }
			}
		}
		val tankColoring = TankColoring(user)
		val hullMaterials = materialsFactory.createHullMaterials(tankDescriptor, tankColoring.coloring, tankColoring.deadColoring)
		configCollector.addConfig(HoverTankVisualConfig(tankDescriptor, hullMaterials))
	}
	
	override fun control(forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte) {
		// Does nothing until onTankEntityCreated has stored an entity. The bytes are widened to
		// ints, and the resulting shared state is handed to the entity through the single reused
		// message object.
		getData(BattleEntity::class)?.run {
			val tankState = serverCommand.init(forwardSpeed, rightSpeed, turnLeft).toClient()
			send(chassisControlMessage(tankState))
		}
	}
	
	override fun sendChassisControl(time: Int, controlState: HoverChassisControlState) {
		// Narrows each int to a byte by truncation, so the server receives only the low 8 bits of
		// each control value.
		serverCommand.init(controlState)
		server.controlCommand(time, serverCommand.forwardSpeed, serverCommand.rightSpeed, serverCommand.turnLeft)
	}
	
	/**
	 * Packs the tilt limits, surface distance and the engine's proportional, integral and
	 * differential factors from the init params; only the surface distance is rescaled.
	 */
	private fun getChassisParams() = with(initParam) {
		HoverChassisParams(
			tiltMoveMaxAngle,
			tiltMoveScale,
			tiltStabilityMaxAngle,
			tiltStabilityScale,
			optimalSurfaceDistance.toClientScale(),
			enginePosition,
			engineProportionalFactor,
			engineIntegralFactor,
			engineDifferentialFactor,
			moveCameraRelative,
			maxControllableAngle
		)
	}
	
	/**
	 * Linear speed and acceleration values go through toClientScale, while the turn values are
	 * passed unscaled.
	 */
	private fun getSpeedCharacteristics() = with(initParam) {
		SpeedCharacteristics(maxSpeed.toClientScale(), acceleration.toClientScale(),
			reverseAcceleration.toClientScale(), deceleration.toClientScale(), turnMaxSpeed, turnAcceleration, turnReverseAcceleration,
			turnDeceleration, 0f)
	}
	
	override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
		// Kept as model data so that later control calls can find the entity.
		putData(BattleEntity::class, tank)
	}
	
}
