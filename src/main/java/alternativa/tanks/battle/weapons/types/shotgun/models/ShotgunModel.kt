/*
 * Supplies the entity setup for a shotgun turret: collectWeaponConfig registers functions on a
 * collector, and each of them later runs against a BattleEntity. Every tank gets the turret
 * visuals and the shared shotgun setup. The local tank also has its entity stored against this
 * model's game object and gets the local shooting, HUD and camera setup. setRemainingShots then
 * forwards shot-count updates to that stored entity as a message.
 */
package alternativa.tanks.battle.weapons.types.shotgun.models

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.battle.weapons.types.shotgun.config.CommonShotgunConfig
import alternativa.tanks.battle.weapons.types.shotgun.config.LocalShotgunConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

/**
 * The private builders read from Model.currentObject, so they must run while the shotgun's game
 * object is current, as they do inside collectWeaponConfig.
 */
class ShotgunModel : ShotgunShotModelBase(), WeaponConfigProvider {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val internalControlSettings by ServiceDelegate<InternalControlSettings>()
    private val battleHudService by ServiceDelegate<BattleHudService>()

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonShotgunConfig(isLocal))

        if (isLocal) {
            // Captured now because the lambda runs later, when Model.currentObject may point
            // elsewhere. Restoring it lets putData store the entity against this shotgun object,
            // which is where setRemainingShots later looks it up with getData.
            var `object` = Model.currentObject
            configCollector.addConfig({ entity ->
                Model.currentObject = `object`
                try {
                    putData(BattleEntity::class, entity)
                } finally {
                    Model.popObject()
                }
            })
        }

        // Only the local tank reports the shotgun as its current weapon to the redux store and
        // gets the input-driven setup.
        if (isLocal) {
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Shotgun))
            configCollector.addConfig(getLocalShotgunConfig())
        }
    }

    /**
     * The ?. call skips send when getData returns null, so nothing happens until a local entity
     * has been stored.
     */
    override fun setRemainingShots(shots: Int) {
        getData(BattleEntity::class)?.send(SetRemainingShots(shots))
    }

    /**
     * Builds the setup shared by local and remote shotguns from the current object's init data.
     * Each call creates its own PelletDirectionCalculator from the aiming parameters.
     */
    private fun getCommonShotgunConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val commonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData
        val distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
        val aimingCC = Model.currentObject.getInitParam(ShotgunAimingModel::class)
        val directionCalculator = PelletDirectionCalculator(aimingCC)
        val sfxData = Model.currentObject.getInitParam(ShotgunSFXModel::class)
        return CommonShotgunConfig(commonData, distanceWeakening, sfxData, directionCalculator, isLocal)
    }

    /**
     * Reads the same data as the common config. It also reads the reload time from the
     * discrete-shot params, this model's own init param, vertical auto-aiming and the aim-assist
     * settings.
     */
    private fun getLocalShotgunConfig(): (BattleEntity) -> Unit {
        val commonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData
        val distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
        val aimingCC = Model.currentObject.getInitParam(ShotgunAimingModel::class)
        val directionCalculator = PelletDirectionCalculator(aimingCC)
        val sfxData = Model.currentObject.getInitParam(ShotgunSFXModel::class)
        val shotCC = Model.currentObject.getInitParam(DiscreteShotModel::class)
        val reloadMsec = shotCC.reloadMsec
        val shotgunShotCC = initParam
        val verticalAutoAiming = Model.currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming
        val aimAssistSettings = Model.currentObject.adapt(AimAssist::class).aimAssistSettings

        // The configs are joined with plus into one function. Game and control settings are read
        // from the store once, when this runs, so later settings changes do not alter a config
        // that is already built.
        return (LocalShotgunConfig(gateway, commonData, reloadMsec,  shotgunShotCC, sfxData, distanceWeakening, directionCalculator, verticalAutoAiming, aimingCC, aimAssistSettings) +
                GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings)).let {
            // Double-tap firing support is added only when fireOnDoubleTap is on; otherwise the
            // combined config passes through unchanged.
            if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
                it + DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
            } else {
                it
            }
        }.let {
            // Manual-fire handling is added only when autoFire is off. With autoFire true, the
            // chain returns the config as it was.
            if (!gateway.store.state.settings.controlsSettings.autoFire) {
                it + ManualFireWeaponConfig(battleHudService)
            } else {
                it
            }
        }
    }
}
