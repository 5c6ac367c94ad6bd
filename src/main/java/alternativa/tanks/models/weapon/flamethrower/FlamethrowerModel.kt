/*
 * Defines the flamethrower weapon model, which turns server-side init parameters into
 * configurators for a battle entity and passes fire commands to the tank on the field.
 * objectLoaded converts the range to client scale and stores a ConicAreaData, which the local
 * configurator later reads through getMandatoryData, so loading must come first.
 * collectWeaponConfig adds the shared visual and firebird configurators for every user. For the
 * local player only, it also adds the HUD, camera and input configurators and a stream-weapon
 * component wired to this model's server. The private configurator getters rebuild their result on
 * each read from Model.currentObject, so they only give this weapon's data while it is the current
 * object.
 */
package alternativa.tanks.models.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.firebird.CommonFirebirdConfig
import alternativa.tanks.battle.weapons.types.firebird.LocalFirebirdConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.streamweapon.StreamWeaponModelComponent
import alternativa.tanks.models.weapon.shared.streamweapon.StreamWeaponServer
import alternativa.tanks.models.weapon.streamweapon.IStreamWeaponModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class FlamethrowerModel: FlameThrowerModelBase(), ObjectLoadListener, WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()

    /**
     * Looked up on every read, so it always uses the game mode of the current battle world.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun objectLoaded() = with(initParam) {
        range = range.toClientScale()
        putData(ConicAreaData::class, ConicAreaData(coneAngle, range))
    }

    override fun startFire(shooter: IGameObject) {
        // If no tank is registered under the shooter's id, the safe call skips the message.
        tanksOnField.getTank(shooter.id)?.send(StartFireMessage)
    }

    override fun stopFire(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id)?.send(StopFireMessage)
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) = with(configCollector) {
        addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        addConfig(commonFirebirdConfig)

        if (isLocal) {
            addConfig(localFirebirdConfig)
            addConfig(localFlamethrowerModelConfig)

            // Only the local player's turret updates the lobby store's current weapon.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Flamethrower))
        }
    }

    /**
     * A new configurator is built on each read, using the sfxData of the current object's
     * IFlamethrowerSFXModel adapter.
     */
    private val commonFirebirdConfig: ((BattleEntity) -> Unit)
        get() {
            return CommonFirebirdConfig(
                initParam,
                Model.currentObject.adapt(IFlamethrowerSFXModel::class).sfxData
            )
        }

    private val localFirebirdConfig: ((BattleEntity) -> Unit)
        get() {
            val commonWeaponData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData

            val streamWeaponData = Model.currentObject.adapt(IStreamWeaponModel::class).streamWeaponData
            // Fails unless objectLoaded has already stored the conic area for this object.
            val rangeTriggerData = getMandatoryData(ConicAreaData::class)

            // The imported plus combines configurators into one, so each optional part below
            // extends this chain.
            var config = LocalFirebirdConfig(gateway, commonWeaponData, streamWeaponData, rangeTriggerData) +
                    GenericWeaponHudAndCameraConfig(
                        battleHudService,
                        gateway.store.state.settings.gameSettings,
                        gateway.store.state.settings.controlsSettings,
                        internalControlSettings
                    )
            // The double-tap part is added only when that control setting is on.
            if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
                config += DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
            }
            // With autoFire off and fireOnDoubleTap on, the result combines four parts: local
            // firebird, HUD/camera, double-tap and manual fire. With autoFire on, the manual-fire
            // part is left out.
            return if (!gateway.store.state.settings.controlsSettings.autoFire)
                config + ManualFireWeaponConfig(battleHudService)
            else
                config
        }

    private val localFlamethrowerModelConfig: ((BattleEntity) -> Unit) get() {
        // Read now so the returned lambda still initialises the component with this object when it
        // runs later.
        val model = Model.currentObject
        // Passes each of the three stream-weapon commands to this model's server with the same
        // arguments.
        val weaponServer = object : StreamWeaponServer {
            override fun startFireCommand(time: Int) = server.startFireCommand(time)
            override fun stopFireCommand(time: Int) = server.stopFireCommand(time)
            override fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, positions: List<Vector3>, hitPointsWorld: List<Vector3>) = server.hitCommand(time, targets, incarnations, positions, hitPointsWorld)
        }

        return { entity ->
            entity.createComponent(StreamWeaponModelComponent::class) {
                init(model, weaponServer)
            }
        }
    }
}
