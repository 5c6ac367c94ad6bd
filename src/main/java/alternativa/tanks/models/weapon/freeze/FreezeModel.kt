/*
 * Attaches the freeze weapon to battle tanks. On load, it converts the damage range to client
 * scale and stores the cone as ConicAreaData. collectWeaponConfig then builds configuration
 * lambdas for each tank that carries the weapon. Every tank gets the common visual and freeze
 * configs. The local player's tank also gets the local freeze, HUD/camera, double-tap and
 * manual-fire configs and a stream weapon component whose commands reach the server. Start and
 * stop fire calls from the server are turned into messages for the matching tank. objectLoaded
 * must run first, because the local config reads the ConicAreaData it stores.
 */
package alternativa.tanks.models.weapon.freeze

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
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.freeze.CommonFreezeConfig
import alternativa.tanks.battle.weapons.types.freeze.LocalFreezeConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.streamweapon.StreamWeaponModelComponent
import alternativa.tanks.models.weapon.shared.streamweapon.StreamWeaponServer
import alternativa.tanks.models.weapon.streamweapon.IStreamWeaponModel
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class FreezeModel : FreezeModelBase(), ObjectLoadListener, WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

    /**
     * This is looked up again on every access, so it always uses the game mode of the world that
     * battleService holds at call time.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * The range is rescaled inside initParam itself, so ConicAreaData and every later reader of
     * initParam.damageAreaRange see the client-scale value.
     */
    override fun objectLoaded() {
        initParam.apply {
            damageAreaRange = damageAreaRange.toClientScale()
        }
        val conicAreaData = ConicAreaData(initParam.damageAreaConeAngle, initParam.damageAreaRange)
        putData(ConicAreaData::class, conicAreaData)
    }

    /**
     * Remote tanks stop after the visual and common freeze configs. Only the local tank gets
     * input, HUD and server-command wiring, and only the local tank updates the store's current
     * weapon.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonFreezeConfig())
        if (isLocal) {
            configCollector.addConfig(getLocalFreezeConfig())
            configCollector.addConfig(getLocalFreezeModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Freeze))
        }
    }

    /**
     * The current object is captured now, so the component is initialised with this weapon object
     * even if the lambda runs later, after Model.currentObject has moved on.
     */
    private fun getLocalFreezeModelConfig(): (BattleEntity.() -> Unit)  {
        val weaponObject = Model.currentObject
        // This adapter forwards each StreamWeaponServer call unchanged to this model's server, so
        // the component never depends on the model type.
        val weaponServer = object : StreamWeaponServer {
            override fun stopFireCommand(time: Int) {
                server.stopFireCommand(time)
            }

            override fun startFireCommand(time: Int) {
                server.startFireCommand(time)
            }

            override fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, positions: List<Vector3>, hitPointsWorld: List<Vector3>) {
                server.hitCommand(time, targets, incarnations, positions, hitPointsWorld)
            }
        }
        return {
            createComponent(StreamWeaponModelComponent::class) {
                init(weaponObject, weaponServer)
            }
        }
    }

    private fun getCommonFreezeConfig(): BattleEntity.() -> Unit {
        // Reading sfxData builds the SFX data on first use and reuses the cached copy afterwards.
        val freezeSFXModel = Model.currentObject.adapt(IFreezeSFXModel::class)
        return CommonFreezeConfig(initParam, freezeSFXModel.sfxData)
    }

    private fun getLocalFreezeConfig(): BattleEntity.() -> Unit {
        val weaponCommonModel = Model.currentObject.adapt(IWeaponCommonModel::class)
        val streamWeaponModel = Model.currentObject.adapt(IStreamWeaponModel::class)
        val conicAreaData = getMandatoryData(ConicAreaData::class)

        // The configs are chained with plus. The local freeze behaviour always comes first and the
        // HUD/camera config second, then the optional pieces below.
        var config: BattleEntity.() -> Unit = LocalFreezeConfig(gateway, weaponCommonModel.commonData, streamWeaponModel.streamWeaponData, conicAreaData).plus(
            GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings)
        )
        // The settings are read once, while the config is built. For example, with double-tap on
        // and auto-fire off, the tank gets four configs: freeze, HUD/camera, double-tap and
        // manual-fire.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config = config.plus(DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings))
        }
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            config = config.plus(ManualFireWeaponConfig(battleHudService))
        }
        return config
    }

    /**
     * If the shooter has no tank on the field, getTank returns null and the message is dropped.
     */
    override fun startFire(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id)?.send(StartFireMessage)
    }

    override fun stopFire(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id)?.send(StopFireMessage)
    }

}
