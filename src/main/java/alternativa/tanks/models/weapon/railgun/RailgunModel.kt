/*
 * Connects server railgun events to client battle entities. collectWeaponConfig builds
 * configurators that are applied later to a BattleEntity: common railgun and turret visuals for
 * every tank, plus local, HUD, input and callback configs for the local player. Its last
 * configurator stores the entity in this object's model data, which immediateReload and
 * reconfigureWeapon read back. startCharging, fire and fireDummy find the shooter's tank by id and
 * send it messages; fire fills one shared result object, which the shared remote shot message was
 * built with.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.NullGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ImmediateReloadMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.railgun.CommonRailgunConfig
import alternativa.tanks.battle.weapons.types.railgun.LocalRailgunConfig
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunRemoteShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class RailgunModel : RailgunModelBase(), WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

    /**
     * Looked up again on every access, so it always follows the world's current game mode.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * A single instance serves every fire call, which is why fire clears it both before filling
     * and after sending.
     */
    private val remoteShotResult = RailgunRemoteShotResult()
    private val remoteShotMessage = RailgunRemoteShotMessage(remoteShotResult)


    /**
     * Configs are added in order, so the entity-storing configurator comes last.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonRailgunConfig())

        // Captured now because the configurator below runs later, when Model.currentObject may
        // point elsewhere.
        val currentObject = Model.currentObject

        if (isLocal) {
            configCollector.addConfig(getLocalRailgunConfig())
            configCollector.addConfig(getLocalRailgunModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Railgun))
        }

        // Remember the battle entity in the weapon object's model data
        configCollector.addConfig {
            // Restores the captured object so putData writes into this weapon's data; popObject
            // sits in finally so the object state is unwound even if putData throws.
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, it)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Used for local and remote tanks alike.
     */
    private fun getCommonRailgunConfig() : (BattleEntity) -> Unit {
        return CommonRailgunConfig(
                weaponCommonData = currentObject.adapt(IWeaponCommonModel::class).commonData,
                railgunCC = initParam,
                sfxData = currentObject.adapt(IRailgunSFXModel::class).sfxData)
    }

    /**
     * Builds one configurator by chaining with plus; the control settings are read once, when this
     * is called.
     */
    private fun getLocalRailgunConfig(): (BattleEntity) -> Unit {
        return LocalRailgunConfig(
                gateway = gateway,
                weaponCommonData = currentObject.adapt(IWeaponCommonModel::class).commonData,
                railgunCC = initParam,
                reloadTimeMs = currentObject.adapt(IShotModel::class).characteristics,
                autoAiming = currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                aimAssistSettings = currentObject.adapt(AimAssist::class).aimAssistSettings)
                .plus(GenericWeaponHudAndCameraConfig(
                        battleHudService = battleHudService,
                        gameSettings = gateway.store.state.settings.gameSettings,
                        controlsSettings = gateway.store.state.settings.controlsSettings,
                        internalControlSettings = internalControlSettings)
                ).let {
                    // With fire on double tap enabled, the double-tap handler is added on top of
                    // the HUD and camera config.
                    if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
                        it.plus(DoubleTapWeaponConfig(
                                battleHudService = battleHudService,
                                controlsSettings = gateway.store.state.settings.controlsSettings,
                                internalControlSettings = internalControlSettings))
                    } else {
                        it
                    }
                }
                .let {
                    // Manual fire handling is added only when auto fire is off, so exactly one of
                    // the two firing modes applies.
                    if (!gateway.store.state.settings.controlsSettings.autoFire) {
                        it.plus(ManualFireWeaponConfig(battleHudService))
                    } else {
                        it
                    }
                }
    }

    /**
     * Captures the current object so the callback component is bound to this weapon object and its
     * server proxy.
     */
    private fun getLocalRailgunModelConfig(): (BattleEntity) -> Unit {
        val currentObject = Model.currentObject
        return {
            entity -> entity.createComponent(RailgunModelCallback::class) { init(currentObject, server) }
        }
    }

    /**
     * If the shooter has no tank on the field, the charge event is dropped.
     */
    override fun startCharging(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id)?.send(RailgunChargeMessage)
    }

    override fun fire(shooter: IGameObject, staticHitPoint: Vector3?, targets: List<IGameObject>?, targetHitPoints: List<Vector3>?) {
        val tank = tanksOnField.getTank(shooter.id)
        if (tank != null) {
            tank.send(ShotMessage.get(0))
            // Clears anything left from an earlier call before new hits are added.
            remoteShotResult.clear()
            remoteShotResult.staticHitPoint = staticHitPoint

            if (staticHitPoint != null) {
                HitMessageHelper.sendStaticHitMessage(staticHitPoint, tank)
            }

            // Targets and hit points are paired by index, so both lists are needed and
            // targetHitPoints must be at least as long as targets.
            if (targets != null && targetHitPoints != null) {
                for (i in targets.indices) {
                    val target = targets[i]
                    // Null entries and targets with no tank on the field are skipped, so the
                    // result lists stay aligned with each other but not with the input indices.
                    if (target != NullGameObject) {
                        val targetTank = tanksOnField.getTank(target.id)
                        if (targetTank != null) {
                            val targetBody = targetTank.tankBody
                            // The conversion below works in place, so the caller's vector holds
                            // global coordinates afterwards.
                            val hitPoint = targetHitPoints[i]
                            // Hit points arrive in the target body's local space
                            targetBody.localToGlobal(hitPoint, hitPoint)
                            HitMessageHelper.sendTankHitMessage(tank, targetBody, hitPoint)
                            remoteShotResult.targetsBodies.add(targetBody)
                            remoteShotResult.targetsHitPoints.add(hitPoint)
                        }
                    }
                }
            }

            // Sent after every hit has been recorded, so receivers see the full result.
            tank.send(remoteShotMessage)
            // Cleared again so the shared result keeps no references to target bodies between
            // shots.
            remoteShotResult.clear()
        }
    }

    /**
     * Only sends the dummy shot message, with no hit processing.
     */
    override fun fireDummy(shooter: IGameObject) {
        val tank = tanksOnField.getTank(shooter.id)
        if (tank != null) {
            tank.send(DummyShotMessage.get(0))
        }
    }

    /**
     * Reaches the entity stored by collectWeaponConfig; before that configurator has run, getData
     * gives null and nothing is sent.
     */
    override fun immediateReload() {
        getData(BattleEntity::class)?.send(ImmediateReloadMessage)
    }

    /**
     * Same lookup as immediateReload, forwarding the new charging time to the entity.
     */
    override fun reconfigureWeapon(chargingTime: Int) {
        getData(BattleEntity::class)?.send(ReconfigureChargeTimeMessage(chargingTime))
    }
}
