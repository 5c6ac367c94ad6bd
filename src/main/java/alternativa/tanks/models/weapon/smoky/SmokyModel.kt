/*
 * Connects the Smoky turret's server-side model to battle entities. When a tank entity is built,
 * collectWeaponConfig supplies visual and common config for every tank. For the local tank only,
 * it also adds firing, HUD and input configs and a SmokyModelCallback that reports shots back to
 * the server. Remote shot notifications arrive through shoot, shootStatic and shootTarget, which
 * look tanks up by id in the current battle's registry and replay them as entity messages. The
 * local tank entity stored by localSmokyModelConfig is what localCriticalHit later reads back.
 */
package alternativa.tanks.models.weapon.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.smoky.CommonSmokyConfig
import alternativa.tanks.battle.weapons.types.smoky.LocalSmokyConfig
import alternativa.tanks.battle.weapons.types.smoky.messages.SmokyCriticalHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.smoky.sfx.ISmokySFXModel
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class SmokyModel : SmokyModelBase(), WeaponConfigProvider {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val battleService by ServiceDelegate<BattleService>()
    private val battleHudService by ServiceDelegate<BattleHudService>()
    private val internalControlSettings by ServiceDelegate<InternalControlSettings>()

    /**
     * Resolved from the battle world on every access rather than cached, so it always follows the
     * world's current game mode.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Called per tank entity; isLocal decides whether only the shared configs are added or also
     * the local-only configs, the callback and the current-weapon dispatch to the Redux store.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonSmokyConfig(isLocal))

        if (isLocal) {
            configCollector.addConfig(getLocalSmokyConfig())
            configCollector.addConfig(localSmokyModelConfig)
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Smoky))
        }
    }

    /**
     * Each input comes from adapting the current object to a different model interface; isLocal is
     * passed straight through to CommonSmokyConfig.
     */
    private fun getCommonSmokyConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val commonData = (Model.currentObject.adapt(IWeaponCommonModel::class)).commonData
        val distanceWeakening = (Model.currentObject.adapt(IWeaponWeakeningModel::class)).distanceWeakening
        val sfxData = (Model.currentObject.adapt(ISmokySFXModel::class)).getSfxData()
        return CommonSmokyConfig(commonData, distanceWeakening, sfxData, isLocal)
    }

    /**
     * Chains configs with the plus operator; control settings are read from the store state when
     * this runs, so the double-tap and manual-fire parts are chosen at that moment.
     */
    private fun getLocalSmokyConfig(): (BattleEntity) -> Unit {
        val gateway = gateway
        val commonData = (Model.currentObject.adapt(IWeaponCommonModel::class)).commonData
        val characteristics = (Model.currentObject.adapt(IShotModel::class)).characteristics
        val verticalAutoAiming = (Model.currentObject.adapt(IVerticalAutoAiming::class)).verticalAutoAiming
        val distanceWeakening = (Model.currentObject.adapt(IWeaponWeakeningModel::class)).distanceWeakening
        val aimAssistSettings = (Model.currentObject.adapt(AimAssist::class)).aimAssistSettings
        var config = LocalSmokyConfig(gateway, commonData, characteristics, verticalAutoAiming, distanceWeakening, aimAssistSettings) +
                GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings,
                        gateway.store.state.settings.controlsSettings, internalControlSettings)

        // Example: fireOnDoubleTap true and autoFire false gives four combined configs; the
        // opposite flags give only the first two.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config += DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
        }

        if(!gateway.store.state.settings.controlsSettings.autoFire) {
            config += ManualFireWeaponConfig(battleHudService)
        }
        return  config
    }

    /**
     * Each get captures Model.currentObject at that moment, because the returned lambda runs
     * later, when the current object may be another one.
     */
    private val localSmokyModelConfig: (BattleEntity) -> Unit
        get() {
            val gameObject = Model.currentObject
            return { entity ->
                entity.createComponent(SmokyModelCallback::class, {
                           init(gameObject, this@SmokyModel.server)
                })
                // Remember the local tank entity for this weapon object
                Model.currentObject = gameObject
                // popObject runs in finally, so the object set above is released even if putData
                // throws; the stored entity is what localCriticalHit reads.
                try {
                   putData(BattleEntity::class, entity)
                } finally {
                    Model.popObject()
                }
            }
        }

    override fun shoot(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id)?.send(ShotMessage.get(0))
    }

    /**
     * A shooter missing from the registry makes this a no-op; otherwise the shot is sent before
     * the static hit.
     */
    override fun shootStatic(shooter: IGameObject, hitPoint: Vector3) {
        val tank = tanksOnField.getTank(shooter.id) ?: return
        tank.send(ShotMessage.get(0))

        HitMessageHelper.sendStaticHitMessage(hitPoint, tank)
    }

    override fun shootTarget(shooter: IGameObject, target: IGameObject, hitPoint: Vector3, weakeningCoeff: Float, isCritical: Boolean) {
        val shooterEntity = tanksOnField.getTank(shooter.id) ?: return
        val targetEntity = tanksOnField.getTank(target.id) ?: return

        shooterEntity.send(ShotMessage.get(0))

        // hitPoint is treated as relative to the target body and overwritten in place with its
        // world position, so the caller's vector changes.
        val targetBody = targetEntity.tankBody
        targetBody.localToGlobal(hitPoint, hitPoint)
        HitMessageHelper.sendTankHitMessage(shooterEntity, targetBody, hitPoint)

        // Sent to the shooter entity with the target attached, and only reached after both tanks
        // were found.
        if (isCritical) {
            shooterEntity.send(SmokyCriticalHitMessage(targetEntity))
        }
    }

    /**
     * Does nothing until localSmokyModelConfig has stored the local entity, or when the target is
     * not on the field.
     */
    override fun localCriticalHit(target: IGameObject) {
        val targetEntity = tanksOnField.getTank(target.id) ?: return
        val smokyModelEntity = getData(BattleEntity::class) ?: return
        smokyModelEntity.send(SmokyCriticalHitMessage(targetEntity))
    }
}
