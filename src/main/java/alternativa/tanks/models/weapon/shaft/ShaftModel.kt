/*
 * Sets up the client side of the Shaft weapon and turns server callbacks into messages sent to
 * tank entities on the field. On load, server init params are rescaled to client units.
 * collectWeaponConfig then builds entity initializers: shared ones for every tank, plus HUD,
 * camera, fire-mode and component configs for the local player. One deferred initializer stores
 * the created entity on the weapon object, where reconfigureWeapon later reads it. Hits use a
 * shared scratch vector for global points and choose between an impact-scaled aimed hit and an
 * ordinary tank hit.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.client.type.adapt
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.type.IGameObject
import alternativa.client.type.event
import alternativa.client.type.getInitParam
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shaft.CommonShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.LocalShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.ShaftHudConfig
import alternativa.tanks.battle.weapons.types.shaft.cameracontrols.ShaftCameraControllersConfig
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.laser.LaserPointer
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.ShotCC
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class ShaftModel : ShaftModelBase(), ObjectLoadListener, WeaponConfigProvider {
    private val battleService by ServiceDelegate<BattleService>()
    private val store by ServiceDelegate<Store<TOState>>()
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val battleHudService by ServiceDelegate<BattleHudService>()
    private val internalControlSettings by ServiceDelegate<InternalControlSettings>()

    /**
     * Looked up on every access from the current world's game mode, so it always reflects the
     * battle that is running now.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Rescales initParam in place, so later readers such as getCommonShaftConfig and
     * applyTargetHit get client-scale values.
     */
    override fun objectLoaded() {
        prepareShaftCCForClient(initParam)
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Captured because the deferred initializer below runs after collection, when
        // currentObject may refer to another object.
        val weapon = currentObject
        configCollector.addConfig(getCommonTurretVisualConfig(user, currentObject))
        configCollector.addConfig(getCommonShaftConfig(isLocal))
        if (isLocal) {
            configCollector.addConfig(getLocalShaftConfig())
            configCollector.addConfig(getLocalShaftModelConfig())
            // Only the local player's weapon updates the redux store with the current weapon type.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Shaft))
        }
        // Remembers the created entity as data of the weapon object
        configCollector.addConfig { entity: BattleEntity ->
            currentObject = weapon
            // The finally pairs popObject with the assignment above, so the object context is
            // restored even if putData throws.
            try {
                // reconfigureWeapon depends on this entry through getMandatoryData.
                putData(BattleEntity::class, entity)
            } finally {
                popObject()
            }
        }
        currentObject.event<LaserPointer>().collectLaserPointerConfig(configCollector, isLocal)
    }

    private fun getCommonShaftConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val commonData = currentObject.adapt<IWeaponCommonModel>().commonData
        val distanceWeakening = currentObject.adapt<IWeaponWeakeningModel>().distanceWeakening

        val initParam = initParam
        val sfxData = currentObject.adapt<IShaftSFXModel>().sfxData
        return CommonShaftConfig(commonData, distanceWeakening, initParam, sfxData, isLocal)
    }

    private fun getLocalShaftConfig(): (BattleEntity) -> Unit {
        val gateway = this.gateway

        val commonData = currentObject.adapt<IWeaponCommonModel>().commonData
        val distanceWeakening = currentObject.adapt<IWeaponWeakeningModel>().distanceWeakening
        val verticalAutoAiming = currentObject.adapt<IVerticalAutoAiming>().verticalAutoAiming
        val initParam = this.initParam
        val sfxData = currentObject.adapt<IShaftSFXModel>().sfxData
        val reloadMsec = currentObject.getInitParam(DiscreteShotModel::class).reloadMsec
        val config = LocalShaftConfig(gateway, commonData, distanceWeakening, verticalAutoAiming, initParam,sfxData,
                reloadMsec,  0xFF0000, store.state.settings.controlsSettings.mouseYInverseShaftAim,
                currentObject.adapt<AimAssist>().aimAssistSettings
        )
        // Configs are combined with plus; when the entity is built they are applied to it in the
        // order written.
        val cc = config + ShaftHudConfig() +
                ShaftCameraControllersConfig(store.state.settings.gameSettings, store.state.settings.controlsSettings, internalControlSettings)

        // The double-tap config is added only when fireOnDoubleTap is set, and the fire-mode
        // config always comes last. For example, with fireOnDoubleTap true and autoFire false, the
        // result is cc + DoubleTapWeaponConfig + ManualFireWeaponConfig.
        return ((if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) cc + DoubleTapWeaponConfig(battleHudService,
                gateway.store.state.settings.controlsSettings, internalControlSettings) else cc) + getFireConfig())
    }

    /**
     * The autoFire setting picks ToggleFireWeaponConfig; otherwise ManualFireWeaponConfig is used.
     * It is read from the store when the config is built.
     */
    private fun getFireConfig(): (BattleEntity) -> Unit {
        if (gateway.store.state.settings.controlsSettings.autoFire)
            return ToggleFireWeaponConfig(battleHudService)
        else
            return ManualFireWeaponConfig(battleHudService)
    }

    private fun getLocalShaftModelConfig(): (BattleEntity) -> Unit {
        val weaponObject = currentObject
        // The weapon object and server are captured now and passed to the component's init when
        // the entity is created.
        return { it.createComponent(ShaftModelComponent::class) { init(weaponObject, this@ShaftModel.server) } }
    }

    override fun reconfigureWeapon(dischargeRate: Float, fastShotEnergy: Float, sniperModeLocked: Boolean) {
        // Requires the entity stored by collectWeaponConfig's initializer. Only fastShotEnergy and
        // sniperModeLocked are passed on.
        getMandatoryData(BattleEntity::class).send(ShaftWeapon.Reconfigure(fastShotEnergy, sniperModeLocked))
    }

    override fun activateManualTargeting(shooter: IGameObject) {
        // If the shooter is not on the field, nothing is sent. Otherwise activation is sent before
        // the start-aiming message.
        tanksOnField.getTank(shooter.id)?.let {
            it.send(AimingActivationMessage)
            it.send(StartAimingMessage)
        }
    }

    override fun stopManulaTargeting(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id)?.send(StopAimingMessage)
    }

    override fun fire(shooter: IGameObject, staticHitPoint: Vector3?, target: IGameObject?, targetHitPoint: Vector3?, impactForce: Float) {
        // A shooter missing from the field makes the whole shot a no-op.
        val shooterEntity = tanksOnField.getTank(shooter.id) ?: return
        shooterEntity.send(ShotMessage.get(0))
        // A static hit point takes precedence. A tank hit needs both target and targetHitPoint;
        // with neither, only the shot message goes out.
        if (staticHitPoint == null) {
            if (target != null && targetHitPoint != null) {
                // Scaled by the same factor as initParam.aimingImpact in prepareShaftCCForClient,
                // so both values are compared in the same units.
                applyTargetHit(shooterEntity, target, targetHitPoint, impactForce * AIMING_IMPACT_MULT)
            }
        } else {
            HitMessageHelper.sendStaticHitMessage(staticHitPoint, shooterEntity)
        }
    }

    private fun applyTargetHit(shooterEntity: BattleEntity, target: IGameObject, localTargetHitPoint: Vector3, impactForce: Float) {
        // The hit is dropped if the target tank is not on the field.
        val tankEntity = tanksOnField.getTank(target.id) ?: return
        val weaponCommonData = currentObject.adapt<IWeaponCommonModel>().commonData
        val tankBody = tankEntity.tankBody
        // Converts the body-local point into the shared scratch vector, which is overwritten on
        // the next hit.
        tankBody.localToGlobal(localTargetHitPoint, globalHitPoint)
        // Forces above the weapon's base impact count as aimed shots. k places the force between
        // the base impact and aimingImpact. For example, with base 100, aimingImpact 600 and force
        // 350: k = (350 - 100) / (600 - 100) = 0.5.
        if (impactForce > weaponCommonData.impactForce) {
            val k = (impactForce - weaponCommonData.impactForce) / (initParam.aimingImpact - weaponCommonData.impactForce)
            shooterEntity.send(AimedTankHitMessage(globalHitPoint, tankEntity, k))
        } else {
            // A force at or below the base impact is treated as an ordinary tank hit.
            HitMessageHelper.sendTankHitMessage(shooterEntity, tankBody, globalHitPoint)
        }
    }

    companion object {
        // Scale of impact forces from server units to client units
        private const val AIMING_IMPACT_MULT = 5e6f

        /**
         * A single instance shared by all ShaftModel objects. Messages receive this same instance,
         * not a copy.
         */
        private val globalHitPoint = Vector3()

        /**
         * Mutates the given ShaftCC in place. For example, an aimingImpact of 0.0001 becomes 500.
         */
        fun prepareShaftCCForClient(shaftCC: ShaftCC) {
            shaftCC.aimingImpact = shaftCC.aimingImpact * AIMING_IMPACT_MULT
            shaftCC.shrubsHidingRadiusMin = shaftCC.shrubsHidingRadiusMin.toClientScale()
            shaftCC.shrubsHidingRadiusMax = shaftCC.shrubsHidingRadiusMax.toClientScale()
        }
    }
}
