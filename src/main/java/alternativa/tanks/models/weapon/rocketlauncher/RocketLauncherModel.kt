/*
 * Turns the rocket launcher's server init parameters into client battle-entity configuration and
 * passes server shot events to that entity. objectLoaded rescales speeds, radius and range to
 * client units, and collectWeaponConfig then adds configs for every tank plus extra control, HUD
 * and model configs for the local player. One of those configs stores the created BattleEntity on
 * the weapon object. The shot callbacks read that entity back and send it a ShotMessage and a
 * shell or guided-rocket message, doing nothing when no entity is stored. The rocket mesh is
 * parsed once from embedded 3DS bytes and shared by all instances.
 */
package alternativa.tanks.models.weapon.rocketlauncher

import alternativa.client.type.adapt
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.getData
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.event
import alternativa.client.type.getInitParam
import alternativa.engine3d.loaders.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.EmbededContext
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.types.striker.CommonStrikerConfig
import alternativa.tanks.battle.weapons.types.striker.LocalStrikerConfig
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketModelComponent
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.laser.LaserPointer
import alternativa.tanks.models.weapon.rocketlauncher.radio.RocketRadioExplosions
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfx
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapons.shell.ShellWeaponListener
import alternativa.tanks.models.weapons.shell.TargetShellWeaponListener
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import java.nio.ByteBuffer

import kotlin.reflect.KClass

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class RocketLauncherModel : RocketLauncherModelBase(), ShellWeaponListener, TargetShellWeaponListener, ObjectLoadListener, WeaponConfigProvider {
  @Suppress("UNCHECKED_CAST")
  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
  private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
  /**
   * Resolved again on each access from the world's base game mode, so a lookup uses the world that
   * is current at shot time.
   */
  private val tanksOnField: TanksOnFieldRegistry get() = battleService.world.getBaseGameMode().tanksOnField
  private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
  private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

  /**
   * Changes initParam in place, so each call rescales the values again; configs built later in
   * collectWeaponConfig receive initParam itself and read these converted values.
   */
  override fun objectLoaded() {
    with(initParam) {
      minSpeed = minSpeed.toClientScale()
      maxSpeed = maxSpeed.toClientScale()
      shellRadius = shellRadius.toClientScale()
      shotRange = shotRange.toClientScale()
    }
  }

  /**
   * Remote tanks get the visual, common striker and entity-storing configs. The local player also
   * gets control and model-component configs, and the redux store is told the current weapon is
   * Striker. The laser pointer adds its config in both cases.
   */
  override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
    configCollector.addConfig(getCommonTurretVisualConfig(user, currentObject))

    configCollector.addConfig(getCommonRocketLauncherConfig(isLocal))
    configCollector.addConfig(getCommonRocketLauncherModelConfig())

    if (isLocal) {
      configCollector.addConfig(getLocalRocketLauncherConfig())
      configCollector.addConfig(getLocalRocketLauncherModelConfig())
      gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Striker))
    }

    currentObject.event<LaserPointer>().collectLaserPointerConfig(configCollector, isLocal)
  }

  /**
   * Reads sfx, common data and mesh now, while the weapon is currentObject, so the returned config
   * does not depend on which object is current when it is applied.
   */
  private fun getCommonRocketLauncherConfig(isLocal: Boolean): (BattleEntity) -> Unit {
    val sfxData = currentObject.adapt<RocketLauncherSfx>().sfxData
    val commonData = currentObject.adapt<IWeaponCommonModel>().commonData
    val rocketMesh = rocketMesh
    val additionalConfig = createAdditionalRocketConfig(isLocal)
    return CommonStrikerConfig(commonData, this.initParam, sfxData, rocketMesh, additionalConfig)
  }

  /**
   * Collects optional component initializers: a splash impact source when the Splash model has
   * params, and a rocket model component for the local player. With neither, the composite is
   * built from an empty list.
   */
  private fun createAdditionalRocketConfig(isLocal: Boolean): (BattleEntity) -> Unit {
    // Captured because the lambdas run later, when currentObject may point at another object.
    val holder = currentObject
    val configs = mutableListOf<(BattleEntity) -> Unit>()
    val splashParams = currentObject.adapt<Splash>().splashParams
    if (splashParams != null) {
      configs.add {
        it.createComponent<RaycastShellSplashImpactSource> {
          init(splashParams)
        }
      }
    }
    if (isLocal) {
      configs.add {
        it.createComponent<StrikerRocketModelComponent> {
          init(holder)
        }
      }
    }
    return CompositeEntityConfig(configs)
  }

  /**
   * The stored entity is what onShot, onDummyShot and onShotWithTarget read back with getData.
   */
  private fun getCommonRocketLauncherModelConfig(): (BattleEntity) -> Unit {
    val holder = currentObject
    return { entity ->
      // the entity is stored on the weapon object, so it has to be current while storing
      Model.currentObject = holder
      try {
        putData<BattleEntity>(entity)
      } finally {
        Model.popObject()
      }
    }
  }

  /**
   * Settings are read from the store once, when the config is built, so changing
   * fire-on-double-tap or auto-fire later does not affect an entity that already exists. The
   * striker config is combined with the HUD and camera config, then the double-tap config when
   * that setting is on, then the fire-mode config.
   */
  private fun getLocalRocketLauncherConfig(): (BattleEntity) -> Unit {
    val gateway = gateway
    val radioExplosionsModelPresent = currentObject.hasModel(RocketRadioExplosions::class)
    val commonData = currentObject.adapt<IWeaponCommonModel>().commonData
    val shotCC: ShotCC = currentObject.getInitParam(DiscreteShotModel::class)
    val reloadDelayMsec = shotCC.reloadMsec
    val verticalAutoAiming = currentObject.adapt<IVerticalAutoAiming>().verticalAutoAiming
    val aimAssistSettings = currentObject.adapt<AimAssist>().aimAssistSettings

    val strikerConfig = LocalStrikerConfig(gateway, radioExplosionsModelPresent, commonData, reloadDelayMsec, initParam, verticalAutoAiming, aimAssistSettings)

    val globalConfig = strikerConfig + GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings)
    val globalOptionalConfig = if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
      globalConfig + DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
    } else globalConfig

    return globalOptionalConfig + fireConfig
  }

  /**
   * Evaluated on each access. With autoFire on it gives ToggleFireWeaponConfig, otherwise
   * ManualFireWeaponConfig.
   */
  private val fireConfig: (BattleEntity) -> Unit
    get() = when {
      gateway.store.state.settings.controlsSettings.autoFire -> ToggleFireWeaponConfig(battleHudService)
      else -> ManualFireWeaponConfig(battleHudService)
    }

  private fun getLocalRocketLauncherModelConfig(): (BattleEntity) -> Unit {
    val holder = currentObject
    return {
      it.createComponent<StrikerModelComponent> {
        init(holder)
      }
    }
  }

  /**
   * Sends only the shot effect and creates no shell. It is skipped when no entity has been stored
   * yet.
   */
  override fun onDummyShot(barrelIndex: Byte) {
    val entity = getData<BattleEntity>()
    entity?.send(ShotMessage[barrelIndex])
  }

  /**
   * The shot message goes before the shell message, which carries the server shot id and
   * direction.
   */
  override fun onShot(barrelIndex: Byte, shotId: Int, direction: Vector3) {
    val entity = getData<BattleEntity>()
    if (entity != null) {
      entity.send(ShotMessage[barrelIndex])
      entity.send(CreateShellMessage[shotId, barrelIndex, direction])
    }
  }

  /**
   * The target is looked up first. If the tank id is not on the field, or no entity is stored,
   * neither the shot effect nor the rocket is sent.
   */
  override fun onShotWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, targetId: Long, localTargetPoint: Vector3) {
    val target = tanksOnField.getTank(targetId) ?: return
    val entity = getData<BattleEntity>() ?: return
    entity.send(ShotMessage[barrelIndex])
    entity.send(CreateGuidedRocketMessage(shotId, barrelIndex, direction, target, localTargetPoint))
  }

  companion object {
    /**
     * Parsed lazily on first access and shared by every RocketLauncherModel. The first parsed
     * object is taken, and the cast fails if it is not a Mesh.
     */
    private val rocketMesh: Mesh by lazy {
      // load mesh
      val ds = Parser3DS()
      val buffer = ByteBuffer.wrap(EmbededContext.rocket)
      ds.parse(buffer)
      ds.objects[0] as Mesh
    }
  }

}
