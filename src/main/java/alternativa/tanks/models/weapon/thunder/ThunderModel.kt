/*
 * Turns the server-supplied thunder parameters into entity configuration functions, and passes
 * remote fire events on to tanks that are on the field. objectLoaded first converts shell radius,
 * speed and shot range to client scale, writing the results back into initParam.
 * collectWeaponConfig then hands configs, in a fixed order, to an EntityConfigCollector. Visual
 * and common configs are added for every tank, while the local player also gets input, HUD and
 * callback configs and has Thunder recorded in the redux store. Configs are functions applied to a
 * BattleEntity and are chained with plus.
 */
package alternativa.tanks.models.weapon.thunder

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
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.thunder.CommonThunderConfig
import alternativa.tanks.battle.weapons.types.thunder.LocalThunderConfig
import alternativa.tanks.battle.weapons.types.thunder.components.ThunderShellModelComponent
import alternativa.tanks.entity.BattleEntity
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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class ThunderModel : ThunderModelBase(), WeaponConfigProvider, ObjectLoadListener {
    /**
     * Every service is resolved through ServiceDelegate rather than passed into the constructor.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()

    /**
     * Re-read from the battle service's current world on each access instead of being stored.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Writes the scaled values back into initParam, so getCommonThunderConfig sees client-scale
     * numbers only if this has already run.
     */
    override fun objectLoaded() {
        initParam.shellRadius = initParam.shellRadius.toClientScale()
        initParam.speed = initParam.speed.toClientScale()
        initParam.shotRange = initParam.shotRange.toClientScale()
    }

    /**
     * Model.currentObject is the weapon object that every adapter below reads from. For a local
     * tank, the local configs are added after the common ones, and the store is told the current
     * weapon.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonThunderConfig(isLocal))
        if (isLocal) {
            configCollector.addConfig(getLocalThunderConfig())
            configCollector.addConfig(getLocalThunderModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Thunder))
        }
    }

    /**
     * Every adapter lookup happens now, at collection time, so the returned config keeps the
     * values from this moment. CommonThunderConfig receives the whole initParam object, including
     * the scaled fields.
     */
    private fun getCommonThunderConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        return CommonThunderConfig(
                thunderCC = initParam,
                commonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
                distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
                splashParams = Model.currentObject.adapt(Splash::class).splashParams,
                sfxData = Model.currentObject.adapt(ThunderSfx::class).sfxData,
                isLocal = isLocal,
                additionalShellConfig = getAdditionalShellConfig(isLocal)
        )
    }

    /**
     * For a remote tank the list stays empty, so the returned function does nothing to the shell
     * entity. For the local tank it adds a ThunderShellModelComponent whose reportStaticHit is
     * true only when the weapon has non-null splash params.
     */
    private fun getAdditionalShellConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val configs = mutableListOf<(BattleEntity) -> Unit>()
        val splashParams = Model.currentObject.adapt(Splash::class).splashParams
        if (isLocal) {
            // Captured in a val so the lambda, which runs later on each shell entity, uses this
            // object instead of reading Model.currentObject when it runs.
            val weaponObject = Model.currentObject
            configs += { entity ->
                entity.createComponent(ThunderShellModelComponent::class) {
                    init(
                            weaponObject = weaponObject,
                            server = server,
                            reportStaticHit = splashParams != null
                    )
                }
            }
        }
        // Applies every collected shell config to the shell entity
        return { entity ->
            for (config in configs) {
                config(entity)
            }
        }
    }

    /**
     * Settings are read once, at build time. Example: with fireOnDoubleTap true and autoFire
     * false, the result is LocalThunder plus HUD/camera, then DoubleTap, then ManualFire. With
     * autoFire true, ManualFire is left out.
     */
    private fun getLocalThunderConfig(): (BattleEntity) -> Unit {
        var config: (BattleEntity) -> Unit = LocalThunderConfig(
                gateway = gateway,
                weaponCommonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
                distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
                reloadTime = Model.currentObject.adapt(IShotModel::class).characteristics,
                autoAiming = Model.currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                aimAssistSettings = Model.currentObject.adapt(AimAssist::class).aimAssistSettings
        ) + GenericWeaponHudAndCameraConfig(
                battleHudService = battleHudService,
                gameSettings = gateway.store.state.settings.gameSettings,
                controlsSettings = gateway.store.state.settings.controlsSettings,
                internalControlSettings = internalControlSettings
        )
        // The double-tap config is appended only when the controls settings enable
        // fireOnDoubleTap.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config += DoubleTapWeaponConfig(
                    battleHudService = battleHudService,
                    controlsSettings = gateway.store.state.settings.controlsSettings,
                    internalControlSettings = internalControlSettings
            )
        }
        // Manual-fire handling is added only when autoFire is off. Otherwise the config is
        // returned unchanged.
        return if (!gateway.store.state.settings.controlsSettings.autoFire) {
            config + ManualFireWeaponConfig(battleHudService)
        } else config
    }

    /**
     * Attaches a ThunderModelCallback component, initialised with the weapon object captured at
     * build time and the server.
     */
    private fun getLocalThunderModelConfig(): (BattleEntity) -> Unit {
        val weaponObject = Model.currentObject
        return {
            it.createComponent(ThunderModelCallback::class) {
                init(weaponObject, server)
            }
        }
    }

    /**
     * If the shooter has no tank on the field, the event is dropped. Otherwise the tank first gets
     * a shot message and then a message that creates a shell in the given direction.
     */
    override fun fire(shooter: IGameObject, shotId: Int, shotDirection: Vector3) {
        tanksOnField.getTank(shooter.id)?.let { tank ->
            tank.send(ShotMessage.get(0))
            tank.send(CreateShellMessage.get(-1, 0, shotDirection))
        }
    }

    /**
     * Sends only the shot message, so no shell is created. The safe call skips shooters that are
     * not on the field.
     */
    override fun fireDummy(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id).let { it?.send(ShotMessage.get(0)) }
    }
}
