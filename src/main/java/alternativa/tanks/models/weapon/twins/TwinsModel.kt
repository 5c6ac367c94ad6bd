/*
 * The Twins weapon model scales its init parameters to client units once on load. It then builds
 * entity configs for each tank that carries the weapon, and turns server fire events into messages
 * sent to that tank. For every tank it adds the visual config and the common Twins config. For the
 * local player's tank it also adds input, HUD, camera and callback configs, and records Twins as
 * the current weapon in the redux store. The builders read adapters from Model.currentObject when
 * they are called, so they must run while this weapon object is current. The lambdas they return
 * keep those values for when the entity is created later.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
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
import alternativa.tanks.battle.weapons.types.twins.CommonTwinsConfig
import alternativa.tanks.battle.weapons.types.twins.LocalTwinsConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class TwinsModel : TwinsModelBase(), ObjectLoadListener, WeaponConfigProvider {
  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
  private val battleService: BattleService by ServiceDelegate()
  private val internalControlSettings: InternalControlSettings by ServiceDelegate()
  private val battleHudService: BattleHudService by ServiceDelegate()

  /**
   * The registry is looked up again on every access through the world's base game mode, so it
   * always reflects the battle the service currently holds.
   */
  private val tanksOnField: TanksOnFieldRegistry
    get() = battleService.world.getBaseGameMode().tanksOnField

  /**
   * The scaling happens in place on initParam, so each call converts speed and shellRadius again;
   * the configs built afterwards rely on the values already being in client scale.
   */
  override fun objectLoaded() {
    initParam.apply {
      speed = speed.toClientScale()
      shellRadius = shellRadius.toClientScale()
    }
  }

  override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
    configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
    configCollector.addConfig(getCommonTwinsConfig(isLocal))
    if (isLocal) {
      configCollector.addConfig(getLocalTwinsConfig())
      configCollector.addConfig(getLocalTwinsModelConfig())
      // Only the local tank updates the store, so remote tanks using Twins never change the
      // player's current weapon.
      gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Twins))
    }
  }

  private fun getCommonTwinsConfig(isLocal: Boolean): (BattleEntity) -> Unit {
    val staticData = initParam
    val sfxData = Model.currentObject.adapt(ITwinsSFXModel::class).loadSFXData()
    val commonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData
    val distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
    val additionalShellConfig = getAdditionalShellConfig(isLocal)
    return CommonTwinsConfig(staticData, sfxData, commonData, distanceWeakening, additionalShellConfig, isLocal)
  }

  /**
   * With splash params, every tank's shells get a splash impact component weakened by distance;
   * local shells also get a model callback that is told whether splash applies. With neither, the
   * composite is empty.
   */
  private fun getAdditionalShellConfig(isLocal: Boolean): (BattleEntity) -> Unit {
    val result = mutableListOf<(BattleEntity) -> Unit>()
    val splashParams = Model.currentObject.adapt(Splash::class).splashParams
    if (splashParams != null) {
      val distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
      result.add {
        it.createComponent(RaycastShellSplashImpactSource::class) {
          init(splashParams, distanceWeakening)
        }
      }
    }
    if (isLocal) {
      // This copies the current object so that the lambda, which runs later when the shell entity
      // is created, still refers to this weapon object rather than whichever object is current at
      // that time.
      val currentObject = Model.currentObject
      result.add {
        it.createComponent(TwinsShellModelCallback::class) {
          init(currentObject, server, splashParams != null)
        }
      }
    }
    return CompositeEntityConfig(result)
  }

  private fun getLocalTwinsConfig(): (BattleEntity) -> Unit {
    val gwtw = gateway
    val commonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData
    val characteristics = Model.currentObject.adapt(IShotModel::class).characteristics
    val verticalAutoAiming = Model.currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming
    val distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
    val aimAssistSettings = Model.currentObject.adapt(AimAssist::class).aimAssistSettings
    // The settings objects passed to the HUD and camera config are read from the store state at
    // build time.
    val config = LocalTwinsConfig(gwtw, commonData, characteristics, verticalAutoAiming, distanceWeakening, aimAssistSettings) +
        GenericWeaponHudAndCameraConfig(battleHudService, gwtw.store.state.settings.gameSettings, gwtw.store.state.settings.controlsSettings, internalControlSettings)
    // The double-tap config is added only when fireOnDoubleTap is set, and the fire-mode config is
    // always appended last. For example, with double tap off and autoFire on, the result is local
    // + HUD/camera + toggle fire.
    return (if (gwtw.store.state.settings.controlsSettings.fireOnDoubleTap) config + DoubleTapWeaponConfig(battleHudService, gwtw.store.state.settings.controlsSettings, internalControlSettings) else config) +
        getFireConfig()
  }

  private fun getFireConfig(): (BattleEntity) -> Unit {
    // With autoFire the weapon uses toggle firing (passed false); otherwise each shot needs a
    // manual trigger.
    return if (gateway.store.state.settings.controlsSettings.autoFire) {
      ToggleFireWeaponConfig(battleHudService, false)
    } else {
      ManualFireWeaponConfig(battleHudService)
    }
  }

  private fun getLocalTwinsModelConfig(): (BattleEntity) -> Unit {
    val currentObject = Model.currentObject
    return {
      it.createComponent(TwinsWeaponModelCallback::class) {
        init(currentObject, server)
      }
    }
  }

  /**
   * A shot from a tank that is not in the registry is dropped silently. Otherwise the barrel's
   * ShotMessage is sent before the CreateShellMessage that carries the direction.
   */
  override fun fire(shooter: IGameObject, barrel: Byte, shotId: Int, shotDirection: Vector3) {
    tanksOnField.getTank(shooter.id)?.apply {
      send(ShotMessage.get(barrel))
      send(CreateShellMessage.get(-1, barrel, shotDirection))
    }
  }

  /**
   * A dummy shot sends only the barrel's ShotMessage and creates no shell, so no projectile or
   * impact follows.
   */
  override fun fireDummy(shooter: IGameObject, barrel: Byte) {
    tanksOnField.getTank(shooter.id)?.apply {
      send(ShotMessage.get(barrel))
    }
  }
}
