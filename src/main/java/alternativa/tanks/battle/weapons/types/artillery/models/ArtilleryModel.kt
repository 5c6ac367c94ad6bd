/*
 * Client-side artillery weapon model. On load it converts the shell radius and shell speeds in
 * initParam to client scale and the initial turret angle to radians. When a tank entity is built,
 * it adds config lambdas for the shell, splash, turret visuals and either local or remote control.
 * For a local tank it also records Weapon.Artillery in the redux store and adds double-tap or
 * auto-fire controls according to the control settings. For a remote tank, the charge and shot
 * callbacks go to the RemoteArtilleryComponent stored as object data, which turns charge time into
 * shot power and sends the shot and shell messages.
 */
package alternativa.tanks.battle.weapons.types.artillery.models

import alternativa.client.type.adapt
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.getData
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.engine3d.loaders.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.EmbededContext
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryVisualConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonLocalArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfx
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getTurretDescriptor
import alternativa.tanks.models.weapon.getWeaponCommonData
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapons.charging.WeaponChargingListener
import alternativa.tanks.models.weapons.shell.ShellWeaponListener
import alternativa.tanks.services.hud.BattleHudService
import android.graphics.Bitmap
import com.minofen.redux.model.ReduxToModelGateway
import java.nio.ByteBuffer
import projects.tanks.battlefield.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryModelBase
import projects.tanks.resources.model.IObject3DS
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Артиллерийская модель.
 * Ведет расчет заряда.
 */
class ArtilleryModel : ArtilleryModelBase(), WeaponChargingListener, ShellWeaponListener, ObjectLoadListener, WeaponConfigProvider {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val materialsFactory by ServiceDelegate<TankSkinMaterialsFactory>()
    private val battleHudService by ServiceDelegate<BattleHudService>()
    private val internalControlSettings by ServiceDelegate<InternalControlSettings>()
    private val battleService by ServiceDelegate<BattleService>()

    /**
     * The values are overwritten in place, so the configs built later from initParam read
     * client-scale sizes, client-scale speeds and radians.
     */
    override fun objectLoaded() {
        with(initParam) {
            shellRadius = shellRadius.toClientScale()
            minShellSpeed = minShellSpeed.toClientScale()
            maxShellSpeed = maxShellSpeed.toClientScale()
            // degrees to radians
            initialTurretAngle *= 0.017453292f
        }
    }

    /**
     * Every tank gets the shared shell config and the turret visual config. Then exactly one of
     * two paths runs: local tanks get reload data, control components and a store update, and
     * remote tanks get a component that replays server charge and shot events.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(commonArtilleryConfig(isLocal))
        configCollector.addConfig(commonVisualConfig(user))
        if (isLocal) {
            val sfxData = currentObject.adapt<ArtillerySfx>().sfxData
            val shotCC = currentObject.getInitParam(DiscreteShotModel::class)
            val commonData = getWeaponCommonData(currentObject)
            // The reload timing combines reloadMsec from the DiscreteShotModel init params with
            // the buffer length of the reload sound.
            configCollector.addConfig(CommonLocalArtilleryConfig(shotCC.reloadMsec, sfxData.reloadSound.bufferSizeInMs, this.initParam, commonData, sfxData))
            configCollector.addConfig(localArtilleryModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Artillery))
        } else {
            configCollector.addConfig(remoteArtilleryModelConfig())
        }
    }

    private fun commonArtilleryConfig(isLocal: Boolean): BattleEntity.() -> Unit {
        // shellTexture is a bitmap provider used as the registry key. Each call wraps the result
        // in a new SingleTextureMaterial.
        val shellTex = battleService.world.effectsTexturesRegistry.get(shellTexture)
        return CommonArtilleryConfig(
                currentObject.adapt<IWeaponCommonModel>().commonData,
                initParam,
                currentObject.adapt<ArtillerySfx>().sfxData,
                shellMesh,
                SingleTextureMaterial(shellTex),
                additionalShellConfig(isLocal)
        )
    }

    /**
     * The optional parts are collected as callbacks, and the returned lambda applies them to the
     * entity in list order. A splash impact source is added only when splash params exist, and the
     * shell model component is added only for the local tank. If neither applies, the lambda does
     * nothing.
     */
    private fun additionalShellConfig(isLocal: Boolean): BattleEntity.() -> Unit {
        val list = mutableListOf<BattleEntity.() -> Unit>()
        currentObject.adapt<Splash>().splashParams?.let { splashParams ->
            list.add {
                createComponent<RaycastShellSplashImpactSource> {
                    init(splashParams)
                }
            }
        }
        if (isLocal) {
            // currentObject is copied now because the lambda runs later on the entity, when
            // Model.currentObject may point at a different object.
            val go = currentObject
            list.add {
                createComponent<ArtilleryShellModelComponent> {
                    init(go)
                }
            }
        }
        return {
            for (callback in list)
                callback()
        }
    }

    /**
     * Turret materials are built from the turret descriptor using both the living and the dead
     * coloring of the user's tank, paired with this weapon's 3DS resource.
     */
    private fun commonVisualConfig(user: IGameObject): BattleEntity.() -> Unit {
        val turretDescriptor = getTurretDescriptor(currentObject)
        val resource = currentObject.adapt<IObject3DS>().resource3DS
        val colorHolder = TankColoring(user)
        val turretMaterials = materialsFactory.createTurretMaterials(turretDescriptor, colorHolder.coloring, colorHolder.deadColoring)
        return ArtilleryVisualConfig(resource, turretMaterials)
    }

    private fun remoteArtilleryModelConfig(): BattleEntity.() -> Unit {
        val goCapture = currentObject
        return {
            // The captured object is pushed as current so that initParam and putData inside the
            // lambda resolve against this weapon. The finally block pops it even if component
            // creation throws.
            Model.currentObject = goCapture
            try {
                val component = createComponent<RemoteArtilleryComponent> {
                    init(initParam)
                }
                // Storing the component under its class lets the charging and shot handlers below
                // find it with getData.
                putData(RemoteArtilleryComponent::class, component)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Builds the local control config: an ArtilleryModelComponent, plus the entity stored as
     * object data. Double-tap firing and toggle auto-fire are appended independently, so both can
     * be active at once. The control settings are read only when this config is built.
     */
    private fun localArtilleryModelConfig(): BattleEntity.() -> Unit {
        val goCapture = currentObject
        val config: BattleEntity.() -> Unit = {
            createComponent<ArtilleryModelComponent> { init(goCapture) }
            Model.currentObject = goCapture
            try {
                putData(BattleEntity::class, this)
            } finally {
                Model.popObject()
            }
        }
        var configuration = config + {}
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            configuration = configuration + DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
        }
        return if (gateway.store.state.settings.controlsSettings.autoFire)
            configuration + ToggleFireWeaponConfig(battleHudService)
        else
            configuration
    }

    /**
     * These handlers use a safe call, so nothing happens when no RemoteArtilleryComponent is
     * stored for the object. That is the case on the local path, which stores only the entity.
     */
    override fun handleChargingStart() {
        getData<RemoteArtilleryComponent>()?.startCharging()
    }

    override fun handleChargingFinish(durationMs: Int) {
        getData<RemoteArtilleryComponent>()?.stopCharging(durationMs)
    }

    override fun onShot(barrelIndex: Byte, shotId: Int, direction: Vector3) {
        getData<RemoteArtilleryComponent>()?.shot()
    }

    override fun onDummyShot(barrelIndex: Byte) {
        getData<RemoteArtilleryComponent>()?.dummyShot()
    }

    class RemoteArtilleryComponent : EntityComponent() {
        private lateinit var cc: ArtilleryCC

        /**
         * isBuffed follows the latest WeaponBuffedMessage. shotPower keeps the last normalized
         * charge until the next stopCharging call.
         */
        private var isBuffed: Boolean = false
        private var shotPower: Float = 0f

        fun init(cc: ArtilleryCC) {
            this.cc = cc
        }

        override fun initComponent() {
            entity.on(WeaponBuffedMessage::class, 0, false) {
                isBuffed = it.buffed
            }
        }

        fun startCharging() {
            entity.send(StartChargeMessage)
        }

        fun stopCharging(durationMs: Int) {
            // The duration in seconds is clamped to the charging time and then normalized to the 0
            // to 1 range. For example, with chargingTime 2: 1500 ms gives 1.5 / 2 = 0.75, 3000 ms
            // clamps to 2 and gives 1.0, and a negative value gives 0.
            shotPower = (durationMs / 1000f).coerceIn(0f, cc.chargingTime) / cc.chargingTime
        }

        fun shot() {
            // The power is read once so that the shot message and the shell message, both for
            // barrel 0, carry the same value.
            val power = realShotPower
            entity.send(ShotMessage.get(0, power))
            entity.send(CreateArtilleryShellMessage.get(0, power))
        }

        /**
         * A dummy shot sends only the shot message and creates no shell.
         */
        fun dummyShot() {
            entity.send(ShotMessage.get(0, realShotPower))
        }

        /**
         * While buffed, every shot fires at full power 1 regardless of how long it was charged.
         */
        private val realShotPower: Float
            get() = if (isBuffed) 1f else shotPower

    }

    companion object {
        /**
         * Holds a provider function rather than a bitmap, so the bitmap is obtained only when the
         * provider is invoked.
         */
        val shellTexture: () -> Bitmap = EmbeddedResources.getBitmapProvider(R.raw.artillery_shell_jpg)

        /**
         * Parsed once on first access and then shared by all artillery models. The first object in
         * the embedded 3DS data is taken as the shell mesh.
         */
        val shellMesh: Mesh by lazy {
            Parser3DS().apply { parse(ByteBuffer.wrap(EmbededContext.artilleryShell)) }.objects[0] as Mesh
        }
    }
}
