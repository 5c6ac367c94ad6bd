/*
 * Configures a rotating turret weapon and relays turret state between the server and the tank
 * entity. On load it stores the initial turret state in the weapon object's data. When a tank is
 * assembled, collectWeaponConfig adds the shared turret config and then either a local updater,
 * which forwards state to the server through TurretStateSender, or a remote updater, whose tank
 * entity is saved on the weapon object. Later server updates store the new state and forward it to
 * that saved entity, if one exists.
 */
package alternativa.tanks.models.weapon.turret

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.components.RemoteTurretStateUpdater
import alternativa.tanks.battle.objects.tank.components.UpdateTurretState
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.LocalTurretStateUpdater
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getTurretDescriptor
import alternativa.tanks.models.weapon.getTurretRotationSound
import alternativa.tanks.models.weapon.getWeaponCommonData

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretModelServer
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

import tanks.client.lobby.redux.TOState

class RotatingTurretModel : RotatingTurretModelBase(), ObjectLoadListener, WeaponConfigProvider {

    /**
     * One message instance is reused for every update; only its turretState is replaced before
     * each send.
     */
    private val updateMessage = UpdateTurretState(TurretStateCommand())
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun objectLoaded() {
        putData(TurretStateCommand::class, initParam.turretState)
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(CommonRotatingTurretConfig(getTurretDescriptor(Model.currentObject), getWeaponCommonData(Model.currentObject), getTurretRotationSound(Model.currentObject)))
        if (isLocal) collectLocalConfig(configCollector) else collectRemoteConfig(configCollector)
    }

    private fun collectLocalConfig(configCollector: EntityConfigCollector) {
        // The flag is the inverse of the rotateJoystick setting, so it is true when joystick
        // rotation is turned off.
        val oldMouseControlSetting = !gateway.store.state.settings.controlsSettings.rotateJoystick
        configCollector.addConfig(LocalRotatingTurretConfig(oldMouseControlSetting))
        // Captured now because the callback runs later, when Model.currentObject may refer to a
        // different object.
        val weaponObject = Model.currentObject
        configCollector.addConfig(fun (tank: BattleEntity) {
            val sender = TurretStateSender(weaponObject, server)
            tank.createComponent(LocalTurretStateUpdater::class) {
                init(sender)
            }
        })
    }

    private fun collectRemoteConfig(configCollector: EntityConfigCollector) {
        val weaponObject = Model.currentObject
        configCollector.addConfig(fun (tank: BattleEntity) {
            tank.createComponent(RemoteTurretStateUpdater::class)
            // remember the tank entity in the weapon object's data
            Model.currentObject = weaponObject
            try {
                putData(BattleEntity::class, tank)
            } finally {
                Model.popObject()
            }
        })
    }

    override fun update(turretStateCommand: TurretStateCommand) {
        putData(TurretStateCommand::class, turretStateCommand)
        updateMessage.turretState = turretStateCommand
        // Only the remote config callback stores a BattleEntity here; until it has run, the state
        // is saved but nothing is sent.
        getData(BattleEntity::class)?.send(updateMessage)
    }

    class TurretStateSender(private val weaponObject: IGameObject, private val server: RotatingTurretModelServer) : LocalTurretStateUpdater.Callback {
        override fun update(time: Int, incarnation: Short, state: TurretStateCommand) {
            // The weapon object is made current so the server call runs in its context, and it is
            // popped afterwards even if the call fails.
            Model.currentObject = weaponObject
            try {
                server.update(time, incarnation, state)
            } finally {
                Model.popObject()
            }
        }
    }

}
