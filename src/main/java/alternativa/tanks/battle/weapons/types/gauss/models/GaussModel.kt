/*
 * Client model for a gauss-type weapon. On load it rescales its init parameters, then builds
 * configuration closures for the weapon's battle entity, and afterwards forwards server shot and
 * aiming commands to that entity as messages. collectWeaponConfig always adds the turret and
 * common configs. For the local player it also adds input, HUD, fire-mode and model-component
 * configs. Its final closure stores the created entity as data of the weapon object. Every command
 * handler looks that entity up and does nothing while it is absent; the power-shot path reuses
 * shared scratch vectors.
 */
package alternativa.tanks.battle.weapons.types.gauss.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.types.gauss.CommonGaussConfig
import alternativa.tanks.battle.weapons.types.gauss.LocalGaussConfig
import alternativa.tanks.battle.weapons.types.gauss.components.GaussModelComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussShellModelComponent
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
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

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class GaussModel : GaussModelBase(), ObjectLoadListener, WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()
    /**
     * Looked up on every access from the current world's base game mode, so it follows whatever
     * world the battle service holds at call time.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Mutates initParam in place, so a second call would scale the values again; for example
     * aimedShotKickback of 2 becomes 1e7.
     */
    override fun objectLoaded() {
        initParam.apply {
            primaryShellRadius = primaryShellRadius.toClientScale()
            primaryShellSpeed = primaryShellSpeed.toClientScale()
            shotRange = shotRange.toClientScale()
            aimedShotKickback *= 5e6F
            aimedShotImpact *= 5e6F
        }
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Captured into a local because the closures run later, when Model.currentObject may point
        // to another object.
        val currentObject = currentObject
        val activeTurret = getCommonTurretVisualConfig(user, currentObject)
        configCollector.addConfig(activeTurret)
        val commonConfig = getCommonGaussConfig(isLocal)
        configCollector.addConfig(commonConfig)
        // Only the local player's entity gets the Redux weapon selection, input configs and the
        // GaussModelComponent; remote copies get the visual, common and shell setup.
        if (isLocal) {
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Gauss))
            configCollector.addConfig(getLocalGaussConfig())
            configCollector.addConfig(getLocalGaussModelConfig())
        }
        configCollector.addConfig { entity: BattleEntity ->
            // store the entity as data of the weapon object, not of whatever object is current later
            Model.currentObject = currentObject
            // popObject sits in finally so it pairs with the assignment above even if putData
            // throws.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Sfx, common data and weakening are read now, while currentObject is the weapon object, and
     * captured into the config rather than read when the entity is built.
     */
    private fun getCommonGaussConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val gaussSfxData: GaussSfxData = currentObject.adapt(GaussSfx::class).loadSfxData()
        val weaponCommonData = currentObject.adapt(IWeaponCommonModel::class).commonData
        val weakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
        val gaussCommon = initParam
        val additionalShellConfig: (BattleEntity) -> Unit = getAdditionalShellConfig(isLocal)
        return CommonGaussConfig(
            gaussSfxData,
            weaponCommonData,
            weakening,
            gaussCommon,
            additionalShellConfig,
            isLocal
        )
    }

    /**
     * Chains LocalGaussConfig and the HUD/camera config with plus, then the optional double-tap
     * config, then the fire-mode config. Settings are read from the store at collection time, so
     * later setting changes do not affect an entity already configured.
     */
    private fun getLocalGaussConfig(): (BattleEntity) -> Unit {
        val reduxGateway = gateway
        val weaponCommonData = currentObject.adapt(IWeaponCommonModel::class).commonData
        val gaussClientParameters = initParam
        val reloadTimeMs = currentObject.adapt(IShotModel::class).characteristics.reloadTimeMs
        val weakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
        val verticalAutoAiming = currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming
        val aimAssistSettings = currentObject.adapt(AimAssist::class).aimAssistSettings
        var result: (BattleEntity) -> Unit = LocalGaussConfig(
            reduxGateway,
            weaponCommonData,
            gaussClientParameters,
            reloadTimeMs,
            weakening,
            verticalAutoAiming,
            aimAssistSettings
        ) + GenericWeaponHudAndCameraConfig(
            battleHudService,
            reduxGateway.store.state.settings.gameSettings,
            reduxGateway.store.state.settings.controlsSettings,
            internalControlSettings
        )
        // The double-tap config is only added when fireOnDoubleTap is set; otherwise result is
        // left as it was.
        result = if (reduxGateway.store.state.settings.controlsSettings.fireOnDoubleTap) result + DoubleTapWeaponConfig(
            battleHudService,
            reduxGateway.store.state.settings.controlsSettings,
            internalControlSettings
        ) else result
        return result + getFireConfig()
    }

    private fun getFireConfig(): (BattleEntity) -> Unit {
        // autoFire selects the toggle config, anything else the manual one; exactly one of the two
        // is always added.
        return if (gateway.store.state.settings.controlsSettings.autoFire) ToggleFireWeaponConfig(battleHudService) else ManualFireWeaponConfig(
            battleHudService
        )
    }

    /**
     * Collects optional shell configs into a list and returns one closure that applies them. With
     * no splash params and a remote player, the list is empty and the closure does nothing.
     */
    private fun getAdditionalShellConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val additionalShellConfig = ArrayList<(BattleEntity) -> Unit>()
        // The splash impact source is only created when splashParams is non-null.
        currentObject.adapt(Splash::class).splashParams?.let { splashParams ->
            val weakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
            additionalShellConfig.add {
                it.createComponent(RaycastShellSplashImpactSource::class) {
                    init(splashParams, weakening)
                }
            }
        }
        if (isLocal) {
            val currentObject = currentObject
            additionalShellConfig.add {
                it.createComponent(GaussShellModelComponent::class) {
                    init(currentObject, this@GaussModel.server)
                }
            }
        }
        // Runs the configs in insertion order, so the splash source is created before
        // GaussShellModelComponent.
        return { entity: BattleEntity ->
            for (config in additionalShellConfig) {
                config(entity)
            }
        }
    }

    private fun getLocalGaussModelConfig(): (BattleEntity) -> Unit {
        // Captured so the component is initialised with the weapon object, not with whatever is
        // current when the closure runs.
        val thisObject = currentObject
        return { it: BattleEntity ->
            it.createComponent(GaussModelComponent::class) {
                init(thisObject, this@GaussModel.server)
            }
        }
    }

    /**
     * Sends only the shot message and creates no shell, unlike primaryShot.
     */
    override fun dummyShot() {
        getData(BattleEntity::class)?.send(ShotMessage.get(SINGLE_BARREL))
    }

    override fun primaryShot(shotId: Int, shotDirection: Vector3) {
        getData(BattleEntity::class)?.apply {
            // The shot message goes out before the shell is created, both on barrel 0 along
            // shotDirection.
            send(ShotMessage.get(SINGLE_BARREL))
            send(CreateShellMessage.get(-1, SINGLE_BARREL, shotDirection))
        }
    }

    /**
     * Does nothing if the entity has not been stored yet or the target tank is not registered on
     * the field.
     */
    override fun secondaryHitTargetCommand(target: IGameObject, relativeHitPoint: Vector3) {
        getData(BattleEntity::class)?.let { data ->
            tanksOnField.getTank(target.id)?.let { tank ->
                data.getComponent(GunParamsCalculator::class).getLocalMuzzlePosition(SINGLE_BARREL, direction)
                // Turns direction into tank position minus muzzle position; for example a muzzle
                // at (1,0,0) and a tank at (4,0,0) give (1-4)·-1 = (3,0,0).
                direction.subtract(tank.tankBody.state.position).scale(-1F)
                // Converts the tank-relative hit point to world coordinates in globalHitPoint.
                tank.tankBody.localToGlobal(relativeHitPoint, globalHitPoint)
                // The message carries the shared direction and globalHitPoint objects, which the
                // next call to this method overwrites.
                data.send(GaussPowerShotMessage(direction, tank, relativeHitPoint, globalHitPoint))
            }
        }
    }

    override fun startAiming() {
        getData(BattleEntity::class)?.send(StartAimingMessage)
    }

    override fun stopAiming() {
        getData(BattleEntity::class)?.send(StopAimingMessage)
    }

    companion object {
        /**
         * Scratch vectors shared by every GaussModel instance, used only in
         * secondaryHitTargetCommand.
         */
        private val direction = Vector3()
        private val globalHitPoint = Vector3()
        /**
         * Barrel index 0 is used for every shot, muzzle lookup and shell.
         */
        private const val SINGLE_BARREL: Byte = 0
    }
}
