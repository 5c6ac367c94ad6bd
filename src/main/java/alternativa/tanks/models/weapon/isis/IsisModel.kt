/*
 * Connects server-driven Isis weapon calls to a battle entity. collectWeaponConfig builds
 * configurators: common ones for every tank, plus input, HUD and model ones for the local tank.
 * One common configurator stores the entity in this model's data. After that, setTarget,
 * stopWeapon, resetTarget, addEnergy and reconfigureWeapon can send messages to it. currentTarget
 * remembers the last hit target so that repeated hits become updates rather than new targets.
 * Radii are converted to client scale on load and on reconfigure.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.types.isis.CommonIsisConfig
import alternativa.tanks.battle.weapons.types.isis.LocalIsisConfig
import alternativa.tanks.battle.weapons.types.isis.components.IsisActiveState
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisState
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class IsisModel : IsisModelBase(), ObjectLoadListener, WeaponConfigProvider {

    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>,
        null
    )
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

    /**
     * Resolved on every access from the battle world's base game mode, so it reads whichever world
     * battleService currently holds.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField


    /**
     * Kept in model data under the IGameObject key. Assigning null removes the entry instead of
     * storing null, so the getter then yields whatever getData returns for a missing key.
     */
    private var currentTarget: IGameObject?
        get() = getData(IGameObject::class)
        set(value) {
            if (value == null) {
                clearData(IGameObject::class)
            } else {
                putData(IGameObject::class, value)
            }
        }

    /**
     * Does nothing if no entity has been stored yet.
     */
    override fun addEnergy(energyDelta: Int) {
        getData(BattleEntity::class)?.send(AddEnergyMessage(energyDelta))
    }

    /**
     * Converts the server radius once, when the object loads, so initParam holds the client-scale
     * value that LocalIsisConfig later receives.
     */
    override fun objectLoaded() {
        initParam.radius = initParam.radius.toClientScale()
    }

    /**
     * Needs both a stored entity and a tank on the field for the hit's id. Otherwise the hit is
     * dropped and currentTarget is left unchanged.
     */
    override fun setTarget(state: IsisState, hit: TargetHit) {
        val battleEntity = getData(BattleEntity::class)
        if (battleEntity != null) {
            val tank = tanksOnField.getTank(hit.target.id)
            if (tank != null) {
                // If the same target is hit twice in a row, the first hit sends NewTargetMessage
                // and the second sends UpdateTargetMessage.
                if (currentTarget == hit.target) {
                    battleEntity.send(UpdateTargetMessage(tank, hit.localHitPoint))
                } else {
                    // The target is recorded before the message is built. If state is neither
                    // HEALING nor DAMAGING, error throws IllegalStateException with the state
                    // name, but currentTarget has already changed.
                    currentTarget = hit.target
                    battleEntity.send(
                        NewTargetMessage(
                            tank, when (state) {
                                IsisState.HEALING -> IsisActiveState.HEAL
                                IsisState.DAMAGING -> IsisActiveState.DAMAGE
                                else -> error(state.name)
                            }, hit.localHitPoint
                        )
                    )
                }
            }
        }
    }

    /**
     * Clears the target, so the next setTarget counts as a new target, and then tells the entity
     * to stop firing.
     */
    override fun stopWeapon() {
        currentTarget = null
        getData(BattleEntity::class)?.send(StopFireMessage)
    }

    /**
     * Clears the target the same way as stopWeapon, but moves the entity to idle firing instead of
     * stopping it.
     */
    override fun resetTarget() {
        currentTarget = null
        getData(BattleEntity::class)?.send(IdleFireMessage)
    }

    /**
     * Runs while Model.currentObject is the weapon object, which the helper methods below rely on.
     * The local branch also tells the redux store that Isis is the current weapon.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonIsisConfig())
        configCollector.addConfig(getCommonIsisModelConfig())
        if (isLocal) {
            configCollector.addConfig(getLocalIsisConfig())
            configCollector.addConfig(getLocalIsisModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Isis))
        }
    }

    /**
     * Takes the SFX data from the current object's IIsisSFXModel adapter at collection time, not
     * when the configurator runs.
     */
    private fun getCommonIsisConfig(): (BattleEntity) -> Unit {
        val sfxAlterModel = Model.currentObject.adapt(IIsisSFXModel::class)
        val sfxData = sfxAlterModel.sfxData
        return CommonIsisConfig(sfxData)

    }

    /**
     * Chains configurators with plus. For example, with fireOnDoubleTap true and autoFire false,
     * the result is local Isis, then HUD/camera, then double-tap, then manual fire.
     */
    private fun getLocalIsisConfig(): (BattleEntity) -> Unit {
        var config: (BattleEntity) -> Unit = LocalIsisConfig(
            gateway,
            Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
            initParam
        ) +
                GenericWeaponHudAndCameraConfig(
                    battleHudService,
                    gateway.store.state.settings.gameSettings,
                    gateway.store.state.settings.controlsSettings,
                    internalControlSettings
                )
        // Double-tap handling is added only when the control setting asks for it.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config = config + DoubleTapWeaponConfig(
                battleHudService,
                gateway.store.state.settings.controlsSettings,
                internalControlSettings
            )
        }
        // The manual-fire configurator is added only when autoFire is off.
        return if (!gateway.store.state.settings.controlsSettings.autoFire) {
            config + ManualFireWeaponConfig(battleHudService)
        } else {
            config
        }

    }

    /**
     * The current object is captured now because the lambda runs later, when Model.currentObject
     * may differ. The finally block pops it even if putData throws.
     */
    private fun getCommonIsisModelConfig(): (BattleEntity) -> Unit {
        val currentObject = Model.currentObject
        return { battleEntity ->
            // Store the entity in this model's data while the weapon object is current
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, battleEntity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * The component is initialised with the captured weapon object and this model's server.
     */
    private fun getLocalIsisModelConfig(): (BattleEntity) -> Unit {
        val currentObject = Model.currentObject
        return { battleEntity ->
            battleEntity.createComponent(IsisModelComponent::class) {
                init(currentObject, server)
            }
        }
    }

    /**
     * Converts the radius to client scale, as objectLoaded does. It requires the entity stored by
     * the common model configurator.
     */
    override fun reconfigureWeapon(
        dischargeDamageSpeed: Float,
        dischargeHealingSpeed: Float,
        dischargeIdleSpeed: Float,
        radius: Float
    ) {
        this.getMandatoryData(BattleEntity::class).send(
            IsisConfigChangedMessage(
                dischargeDamageSpeed,
                dischargeHealingSpeed,
                dischargeIdleSpeed,
                radius.toClientScale()
            )
        )
    }
}
