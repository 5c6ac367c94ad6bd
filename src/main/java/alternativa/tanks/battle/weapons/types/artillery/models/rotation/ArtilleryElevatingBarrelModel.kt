/*
 * Gives an artillery weapon an elevating barrel. When the object loads, it stores a
 * BarrelElevationCommand built from the init params. When configs are collected for a tank, it
 * adds an ArtilleryWithElevatingBarrelConfig, then either local configs (HUD, camera, a
 * LocalArtilleryBarrelUpdater that reports to the server) or remote configs (a
 * RemoteArtilleryBarrelUpdater plus the stored tank entity). Later server calls to update() store
 * the command and send it to that stored BattleEntity, so sending only reaches a tank after the
 * remote config lambda has run.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.client.type.adapt
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.LocalArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.cameracontrols.ArtilleryCameraControllersConfig
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getTurretDescriptor
import alternativa.tanks.models.weapon.angles.verticals.VerticalAngles
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.common.WeaponSound
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelModelServer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand

import tanks.client.lobby.redux.TOState

class ArtilleryElevatingBarrelModel : ArtilleryElevatingBarrelModelBase(), ObjectLoadListener, WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()

    /**
     * Seeds the stored command from init params, so a barrel state exists before any server update
     * arrives.
     */
    override fun objectLoaded() {
        val ccData: ArtilleryElevatingBarrelCC = initParam
        val status = BarrelElevationCommand(ccData.control, ccData.elevation)
        putData(BarrelElevationCommand::class, status)
    }

    /**
     * The shared elevating-barrel config is added for every tank, then local and remote tanks
     * branch.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val weaponModelData = currentObject.getInitParam(ArtilleryModel::class)
        val verticalAngles: VerticalAngles = currentObject.adapt()
        val tankCharacteristics: IWeaponCommonModel = currentObject.adapt()
        val sounds: WeaponSound = currentObject.adapt()
        // The down angle is negated, so angleDown 0.2 becomes minElevation -0.2 while angleUp
        // passes through unchanged.
        val ccData = ArtilleryWithElevatingBarrelConfig(
            turretDescriptor = getTurretDescriptor(currentObject),
            weaponCommonData = tankCharacteristics.commonData,
            minElevation = -verticalAngles.angleDown,
            maxElevation = verticalAngles.angleUp,
            defaultElevation = weaponModelData.initialTurretAngle,
            rotationSound = sounds.turretRotationSound
        )
        configCollector.addConfig(ccData)
        if (isLocal) {
            collectLocalConfig(configCollector)
        } else {
            collectRemoteConfig(configCollector)
        }
    }

    /**
     * Settings are read from the redux store once, here, when configs are collected.
     */
    private fun collectLocalConfig(configCollector: EntityConfigCollector) {
        configCollector.addConfig(LocalArtilleryWithElevatingBarrelConfig(
            artilleryCC = currentObject.getInitParam(ArtilleryModel::class),
            battleHudService = battleHudService,
            shootingControlSettings = internalControlSettings.shooting)
        )
        configCollector.addConfig(ArtilleryCameraControllersConfig(
            controlsSettings = gateway.store.state.settings.controlsSettings,
            internalControlSettings = internalControlSettings
        ))
        // Captured because the lambda runs later, when currentObject may no longer be this weapon.
        val weaponObject = currentObject
        // For each tank, the sender pairs this weapon object with the server proxy, and the
        // updater pushes barrel changes through it.
        configCollector.addConfig({ tank ->
            val sender = UpdateCommandSender(weaponObject, server)
            tank.createComponent(LocalArtilleryBarrelUpdater::class) { init(sender) }
        })
        // Manual-fire handling is added only when auto fire is off in the control settings.
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            configCollector.addConfig(ManualFireWeaponConfig(battleHudService))
        }
    }

    private fun collectRemoteConfig(configCollector: EntityConfigCollector) {
        // Captured for the same reason as in the local path: the lambda runs after this method
        // returns.
        val weaponObject = currentObject
        configCollector.addConfig({ tank ->
            tank.createComponent(RemoteArtilleryBarrelUpdater::class) { }
            // Remember the tank entity so that server barrel updates can be forwarded to it
            Model.currentObject = weaponObject
            // The try/finally pairs the currentObject assignment with popObject, so the model
            // context is restored even if putData throws.
            try {
                putData(BattleEntity::class, tank)
            } finally {
                Model.popObject()
            }
        })
    }

    /**
     * One message instance is reused, and each update overwrites its state before sending.
     */
    private val updateMessage: UpdateArtilleryBarrel = UpdateArtilleryBarrel(BarrelElevationCommand())

    /**
     * The latest command is stored first; if no BattleEntity has been stored yet, as with a local
     * tank or one not built yet, the safe call skips sending.
     */
    override fun update(barrelState: BarrelElevationCommand) {
        putData(BarrelElevationCommand::class, barrelState)
        updateMessage.state = barrelState
        getData(BattleEntity::class)?.send(updateMessage)
    }

    /**
     * Callback for LocalArtilleryBarrelUpdater; it makes this weapon the current object around the
     * server call and pops it afterwards, even on failure.
     */
    private class UpdateCommandSender(private val weaponObject: IGameObject,
                                      private val server: ArtilleryElevatingBarrelModelServer) : LocalArtilleryBarrelUpdater.Callback {
        override fun update(time: Int, incarnation: Short, state: BarrelElevationCommand) {
            Model.currentObject = weaponObject
            try {
                server.update(time, incarnation, state)
            } finally {
                Model.popObject()
            }
        }
    }
}
