/*
 * Supplies the configuration for a machine gun turret's battle entity and relays the server's
 * weapon commands to that entity as messages. collectWeaponConfig runs while the weapon object is
 * current and gathers config functions in order: visuals, the common gun config, then local-only
 * HUD, aim and fire-mode parts or the remote stream part, and finally a step that stores the
 * entity on the weapon object. onTankEntityCreated stores the entity again, and every later
 * command reads it back through getData or getMandatoryData. objectLoaded rescales the distance
 * and speed values of initParam to client units.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.configs.CommonMachineGunConfig
import alternativa.tanks.battle.weapons.types.machinegun.configs.LocalMachineGunConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.models.weapons.stream.RemoteStreamWeaponCommunication
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.math.sqrt

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class MachineGunModel : MachineGunModelBase(), WeaponConfigProvider, ObjectLoadListener, TankEntityCreationListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()

    /**
     * Config functions run in the order they are added. A local tank also tells the Redux store
     * that the machine gun is the current weapon.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonMachineGunConfig(isLocal))
        if (isLocal) {
            configCollector.addConfig(localMachineGunConfig)
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.MachineGun))
        } else {
            // A remote gun that is already firing gets a RemoteStreamWeaponCommunication
            // component. onTankEntityCreated later calls onStart on it under the same condition,
            // so the component exists when it is looked up.
            if (initParam.started) {
                configCollector.addConfig { it.createComponent(RemoteStreamWeaponCommunication::class) {} }
            }
        }
        // The object is read now because the closure runs later, when another object may be
        // current. The finally block pops the object even if putData throws.
        val current = Model.currentObject
        // Stores the entity on the weapon object, which must be current while putData runs
        configCollector.addConfig { entity ->
            currentObject = current
            try { putData(BattleEntity::class, entity) } finally { popObject() }
        }
    }

    /**
     * All data is read eagerly from the models adapted on currentObject, so this must be called
     * while the weapon object is current. The reloadTimeMs argument receives the shot
     * characteristics.
     */
    private fun getCommonMachineGunConfig(isLocal: Boolean): (BattleEntity) -> Unit = CommonMachineGunConfig(
            commonData = currentObject.adapt(IWeaponCommonModel::class).commonData,
            distanceWeakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
            splashParams = currentObject.adapt(Splash::class).splashParams,
            machineGunCC = initParam,
            sfx = currentObject.adapt(IMachineGunSFXModel::class).sfxData,
            reloadTimeMs = currentObject.adapt(IShotModel::class).characteristics,
            additionalShellConfig = getAdditionalShellFactoryConfig(isLocal)
    )

    /**
     * Builds an ordered list of optional steps and returns one function that applies each of them
     * to the entity. For a remote gun without splash parameters the list stays empty and the
     * result does nothing.
     */
    private fun getAdditionalShellFactoryConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val configOperations = arrayListOf<(BattleEntity) -> Unit>()
        val splashParams = currentObject.adapt(Splash::class).splashParams
        // The splash impact source is only created when splash parameters exist. The local
        // callback is also told whether splash is present.
        if (splashParams != null) {
            val distanceWeakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
            configOperations.add {
                it.createComponent(RaycastShellSplashImpactSource::class) { init(splashParams, distanceWeakening) }
            }
        }
        if (isLocal) {
            // Captured into a local value so the closure uses the object that was current at build
            // time.
            val tankModel = currentObject
            configOperations.add {
                it.createComponent(MachineGunShellModelCallback::class) { init(tankModel, server, splashParams != null) }
            }
        }
        return { configOperations.forEach { op -> op(it) }}
    }

    /**
     * Rebuilt on every read from the store's current settings. It combines the local gun config
     * with the HUD and camera config, an optional double-tap config and the fire-mode config, in
     * that order, using the plus operator.
     */
    private val localMachineGunConfig: (BattleEntity) -> Unit
        get() {
            val localHudAndCameraConfigOperation = GenericWeaponHudAndCameraConfig(
                    battleHudService,
                    gateway.store.state.settings.gameSettings,
                    gateway.store.state.settings.controlsSettings,
                    internalControlSettings
            )
            var localMachineGunConfigOperation: (BattleEntity) -> Unit = LocalMachineGunConfig(
                    initParam,
                    currentObject.adapt(IWeaponCommonModel::class).commonData,
                    currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                    currentObject.adapt(IShotModel::class).characteristics,
                    currentObject.adapt(AimAssist::class).aimAssistSettings,
                    server,
                    currentObject
            ) + localHudAndCameraConfigOperation
            if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
                localMachineGunConfigOperation += DoubleTapWeaponConfig(
                        battleHudService,
                        gateway.store.state.settings.controlsSettings,
                        internalControlSettings
                )
            }
            localMachineGunConfigOperation += fireConfig
            return localMachineGunConfigOperation
        }

    /**
     * Auto-fire selects toggle firing, created with false as its second argument. Otherwise manual
     * firing is used.
     */
    private val fireConfig: (BattleEntity) -> Unit
        get() = if (gateway.store.state.settings.controlsSettings.autoFire) {
            ToggleFireWeaponConfig(battleHudService, false)
        } else {
            ManualFireWeaponConfig(battleHudService)
        }

    /**
     * Scales initParam in place, so each call rescales values that were already converted.
     */
    override fun objectLoaded() {
        initParam.shellSpeed = initParam.shellSpeed.toClientScale()
        initParam.shellRadius = initParam.shellRadius.toClientScale()
        initParam.shotRange = initParam.shotRange.toClientScale()
    }

    /**
     * Stores the entity here as well, so commands still find it. A remote gun that was already
     * started begins its stream at once.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
        if (!isLocal && initParam.started) {
            tank.getComponent(RemoteStreamWeaponCommunication::class).onStart()
        }
    }

    /**
     * getMandatoryData requires the stored entity. The fire commands below use getData instead and
     * send nothing while no entity is stored.
     */
    override fun reconfigureWeapon(spinUpTime: Int, spinDownTime: Int) {
        getMandatoryData(BattleEntity::class).send(MachineGunSpinnerConfigChangedMessage(spinUpTime, spinDownTime))
    }

    override fun setSpunState() {
        getMandatoryData(BattleEntity::class).send(Spin)
    }

    override fun startFire() {
        getData(BattleEntity::class)?.send(StartFireMessage)
    }

    override fun stopFire() {
        getData(BattleEntity::class)?.send(StopFireMessage)
    }

    /**
     * Decodes the short components into the shared shotDirection and normalizes it. For example,
     * (16384, 16384, 0) decodes to about (0.5, 0.5, 0), whose length is about 0.707, and
     * normalizes to about (0.707, 0.707, 0).
     */
    override fun fire(shooter: IGameObject, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short) {
        getData(BattleEntity::class)?.apply {
            shotDirection.x = serverToClient(shotDirectionX)
            shotDirection.y = serverToClient(shotDirectionY)
            shotDirection.z = serverToClient(shotDirectionZ)
            // Normalize, falling back to the X axis for a zero vector
            val lengthSqr = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y +
                    shotDirection.z * shotDirection.z
            // A zero vector becomes (1, 0, 0), because y and z are already 0.
            if (lengthSqr == 0f) {
                shotDirection.x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSqr)
                shotDirection.x = shotDirection.x * invLength
                shotDirection.y = shotDirection.y * invLength
                shotDirection.z = shotDirection.z * invLength
            }
            // The real-shot message is sent before the shell is created with the normalized
            // direction.
            send(RealShotMessage(0))
            send(CreateShellMessage(0, 0, shotDirection))
        }
    }

    /**
     * Sends only the shot message and creates no shell.
     */
    override fun fireDummy(shooter: IGameObject) {
        getData(BattleEntity::class)?.send(DummyShotMessage(0))
    }

    /**
     * Divides by 32767, so 32767 maps to 1.0 and 16384 to about 0.5.
     */
    companion object {
        // Maps a short-encoded direction component to the range [-1, 1]
        fun serverToClient(numberToRange1: Short) : Float = numberToRange1 / Short.MAX_VALUE.toFloat()
    }

    /**
     * A single vector reused by every fire call. The same instance goes into each
     * CreateShellMessage and is overwritten on the next shot.
     */
    private val shotDirection = Vector3()
}
