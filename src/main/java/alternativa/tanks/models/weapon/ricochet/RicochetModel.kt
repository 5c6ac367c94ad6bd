/*
 * Runs the ricochet turret on the client. It rescales server parameters once the object loads,
 * builds the configuration functions that set up a tank's battle entity, and turns server fire,
 * energy and reconfigure events into messages on that entity. collectWeaponConfig adds visual and
 * ricochet setup for every tank, and adds HUD, camera, fire-mode and callback pieces only for the
 * player's own tank. Its last step stores the entity as model data, and addEnergy and
 * reconfigureWeapon read that stored entity later. fire and fireDummy instead find the shooter's
 * tank through the battle's on-field registry.
 */
package alternativa.tanks.models.weapon.ricochet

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
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.types.ricochet.CommonRicochetConfig
import alternativa.tanks.battle.weapons.types.ricochet.LocalRicochetConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.math.sqrt

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class RicochetModel : RicochetModelBase(), ObjectLoadListener, WeaponConfigProvider {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)
    private val battleService: BattleService by ServiceDelegate(BattleService::class)

    /**
     * Re-reads the registry from the current world's game mode on every access rather than keeping
     * a reference.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() =  battleService.world.getBaseGameMode().tanksOnField

    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class)

    /**
     * Holds the shot direction and is refilled on every fire call before being passed to
     * CreateShellMessage.
     */
    private val shotDirection = Vector3()

    /**
     * Rewrites radius, speed and distance in place, so configs built after loading see
     * client-scale values.
     */
    override fun objectLoaded() {
        with(initParam) {
            shellRadius = shellRadius.toClientScale()
            shellSpeed = shellSpeed.toClientScale()
            shotDistance = shotDistance.toClientScale()
        }
    }

    /**
     * Common configs come first, then the local-only ones, and the data-storing step is added
     * last.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, currentObject))
        configCollector.addConfig(getCommonRicochetConfig(isLocal))

        if (isLocal) {
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Ricochet))
            configCollector.addConfig(
                getLocalRicochetConfig()
            )
            configCollector.addConfig(
                getLocalRicochetModelConfig()
            )
        }

        // The object is captured now because the lambda runs later, when Model.currentObject may
        // refer to a different object.
        val currentObject = currentObject
        configCollector.addConfig { entity ->
            // Stores the entity as model data in the context of the weapon object
            Model.currentObject = currentObject
            // The finally block pops the pushed object even if putData throws, which keeps the
            // model object stack balanced.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Gathers common data, distance weakening and effects data from adapters on the current object
     * and bundles them into one entity initializer.
     */
    private fun getCommonRicochetConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val commonData = (currentObject.adapt(IWeaponCommonModel::class)).commonData
        val weakening = (currentObject.adapt(IWeaponWeakeningModel::class)).distanceWeakening
        val sfxData = (currentObject.adapt(IRicochetSFXModel::class)).sfxData
        val additionalShellFactoryConfig = getAdditionalShellFactoryConfig(isLocal)
        return CommonRicochetConfig(
            initParam,
            commonData,
            weakening,
            sfxData,
            additionalShellFactoryConfig,
            isLocal
        )
    }

    /**
     * Settings are read once, when this is built, so later changes to them do not alter the config
     * already returned.
     */
    private fun getLocalRicochetConfig(): (BattleEntity) -> Unit {
        val commonData = (currentObject.adapt(IWeaponCommonModel::class)).commonData
        var function: (BattleEntity) -> Unit = LocalRicochetConfig(
            gateway,
            commonData,
            initParam,
            (currentObject.adapt(IVerticalAutoAiming::class)).verticalAutoAiming,
            (currentObject.adapt(IShotModel::class)).characteristics,
            (currentObject.adapt(AimAssist::class)).aimAssistSettings) +
                GenericWeaponHudAndCameraConfig(
                    battleHudService,
                    gateway.store.state.settings.gameSettings,
                    gateway.store.state.settings.controlsSettings,
                    internalControlSettings)
        // With double tap on and auto fire off, the result chains four parts: local ricochet, HUD
        // and camera, double tap, then manual fire.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            function = function + DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
        }
        return if (!gateway.store.state.settings.controlsSettings.autoFire) {
            function + ManualFireWeaponConfig(battleHudService)
        } else {
            function
        }
    }

    /**
     * Gives only the local tank a weapon callback component bound to this object and its server.
     */
    private fun getLocalRicochetModelConfig(): (BattleEntity) -> Unit {
        val currentObject = currentObject
        return { entity ->
            entity.createComponent(RicochetWeaponModelCallback::class) {
                init(currentObject, server)
            }
        }
    }

    /**
     * Builds a pool of initializers that run in order: the splash impact source when splash
     * parameters exist, then the shell callback for the local tank. A remote tank without splash
     * gets an empty pool, so the returned function does nothing.
     */
    private fun getAdditionalShellFactoryConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val pool = ArrayList<(BattleEntity) -> Unit>()
        val splashParams = currentObject.adapt(Splash::class).splashParams
        if (splashParams != null) {
            val weakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
            pool.add { entity ->
                entity.createComponent(RaycastShellSplashImpactSource::class) { init(splashParams, weakening) }
            }
        }
        if (isLocal) {
            val currentObject = currentObject
            pool.add { entity ->
                entity.createComponent(RicochetShellModelCallback::class) { init(currentObject, server, splashParams != null) }
            }
        }
        return ({ entity -> pool.forEach { it(entity) } })
    }

    /**
     * Nothing happens if the shooter is not on the field. For example, (16384, 0, 0) decodes to
     * about (0.50002, 0, 0) and normalizes to (1, 0, 0).
     */
    override fun fire(shooter: IGameObject, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short) {
        (tanksOnField.getTank(shooter.id))?.let {
            shotDirection.run {
                x = shotDirectionX.serverToClient()
                y = shotDirectionY.serverToClient()
                z = shotDirectionZ.serverToClient()
                // Normalize the direction; a zero vector falls back to the X axis
                val lengthSquared = x * x + y * y + z * z
                if (lengthSquared == 0.0f) {
                    x = 1.0f
                } else {
                    val k = 1.0f / sqrt(lengthSquared)
                    x *= k; y *= k; z *= k
                }
            }
            // The shot message is sent before the shell is created, and the shell carries the
            // normalized direction.
            it.send(ShotMessage.get(0))
            it.send(CreateShellMessage.get(0, 0, shotDirection))
        }
    }

    /**
     * Sends only the shot message, so no shell is created.
     */
    override fun fireDummy(shooter: IGameObject) {
        (tanksOnField.getTank(shooter.id))?.let {
            it.send(ShotMessage.get(0))
        }
    }

    override fun addEnergy(energyDelta: Int) {
        // getData may return null, so energy updates that arrive before the entity is stored are
        // dropped.
        getData(BattleEntity::class)?.send(AddEnergyMessage(energyDelta))
    }

    override fun reconfigureWeapon(maxDistance: Float, energyPerShoot: Float) {
        // Needs the entity that collectWeaponConfig stored. Energy spending is reconfigured before
        // distance.
        val battleEntity = getMandatoryData(BattleEntity::class)
        battleEntity.send(ReconfigureWeaponEnergySpendingMessage(energyPerShoot))
        battleEntity.send(ReconfigureWeaponDistanceMessage(maxDistance))
    }

    companion object {
        // Direction components are transferred as shorts scaled to [-1, 1]
        fun clientToServer(value: Float): Short = (value * Short.MAX_VALUE).toInt().toShort()
        /**
         * Divides by 32767, so 32767 gives 1.0 and 16383 gives about 0.49998.
         */
        fun Short.serverToClient(): Float = this / Short.MAX_VALUE.toFloat()
    }

}
