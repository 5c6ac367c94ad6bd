/*
 * Drives the Terminator weapon. On load it rescales the secondary (rocket) parameters to client
 * units. When a tank is built, it assembles the configs that shape the weapon's battle entity:
 * common visuals, the shared Terminator setup with rocket components, the laser pointer, and, for
 * the local player only, input, HUD and fire-mode configs. Server callbacks for remote shots are
 * turned into messages sent to the shooter's tank entity. The created BattleEntity is stored as
 * object data, and onShotWithTarget reads it back to launch guided rockets. The rocket mesh is
 * parsed once from embedded 3DS bytes and shared through the companion object.
 */
package alternativa.tanks.models.weapon.terminator

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.NullGameObject
import alternativa.engine3d.loaders.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.EmbededContext
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.types.railgun.CommonTerminatorConfig
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketModelComponent
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.LocalTerminatorConfig
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorCloseRocketLaunchersMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryRemoteShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.tankEntityOrNull
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.laser.LaserPointer
import alternativa.tanks.models.weapon.railgun.IRailgunSFXModel
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfx
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.terminator.sfx.ITerminatorSFXModel
import alternativa.tanks.models.weapons.shell.TargetShellWeaponListener
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import java.nio.ByteBuffer

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class TerminatorModel : TerminatorModelBase(), WeaponConfigProvider, TargetShellWeaponListener, TankEntityCreationListener, ObjectLoadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val battleService: BattleService by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()

    /**
     * Resolved again on every access from the current world's base game mode, so it always
     * reflects the battle that is running now.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * One instance is reused for every remote shot. It is cleared before and after each use, so no
     * hit data leaks from one shot into the next.
     */
    private val remoteShotResult = RailgunRemoteShotResult()


    /**
     * Converts the rocket speeds, shell radius and shot range in place, so everything that reads
     * initParam.secondaryCC afterwards gets client-scale values.
     */
    override fun objectLoaded() {
        with(initParam.secondaryCC) {
            minSpeed = minSpeed.toClientScale()
            maxSpeed = maxSpeed.toClientScale()
            shellRadius = shellRadius.toClientScale()
            shotRange = shotRange.toClientScale()
        }
    }

    /**
     * Configs are added in order: common visuals, then the Terminator setup. Local tanks also get
     * control and callback configs and announce Terminator as the current weapon to the Redux
     * store. Every tank then gets the data-storing config and the laser pointer configs.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        with(configCollector) {
            addConfig(getCommonTurretVisualConfig(user, currentObject))
            addConfig(getCommonTerminatorConfig(isLocal))
            if (isLocal) {
                addConfig(getLocalTerminatorConfig())
                addConfig(getLocalTerminatorModelConfig())
                gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Terminator))
            }

            // Remembers the created entity in the data of this weapon object
            val weaponObject = currentObject
            // The weapon object is captured now because Model.currentObject may point elsewhere
            // when the entity is created. It is pushed so that putData writes to this weapon, and
            // popObject in finally restores the previous object even if putData throws.
            addConfig { entity ->
                Model.currentObject = weaponObject
                try {
                    putData(BattleEntity::class, entity)
                } finally {
                    Model.popObject()
                }
            }
            // The laser pointer model adds its own configs to the same collector, for both local
            // and remote tanks.
            currentObject.event(LaserPointer::class).collectLaserPointerConfig(configCollector, isLocal)
        }
    }

    /**
     * Builds the local chain: the Terminator config with HUD and camera handling, then optional
     * double-tap firing, then the fire mode. Control settings are read once here, when the tank
     * entity is configured.
     */
    private fun getLocalTerminatorConfig(): (BattleEntity) -> Unit {
        val obj = currentObject
        val weaponCommonModel = obj.adapt(IWeaponCommonModel::class)
        val weaponShotModel = obj.adapt(IShotModel::class)
        val verticalAutoAiming = obj.adapt(IVerticalAutoAiming::class)
        val aimAssist = obj.adapt(AimAssist::class)

        val localConfig = LocalTerminatorConfig(
                gateway,
                weaponCommonModel.commonData,
                initParam,
                weaponShotModel.characteristics,
                verticalAutoAiming.verticalAutoAiming,
                aimAssist.aimAssistSettings)
                .plus(GenericWeaponHudAndCameraConfig(
                        battleHudService,
                        gateway.store.state.settings.gameSettings,
                        gateway.store.state.settings.controlsSettings,
                        internalControlSettings))

        // With fireOnDoubleTap set, the chain becomes local config plus DoubleTapWeaponConfig plus
        // fire config; otherwise the double-tap step is left out.
        val tapConfig = if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap)
            localConfig.plus(DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings))
        else
            localConfig

        return tapConfig.plus(getFireConfig())
    }

    private fun getFireConfig(): (BattleEntity) -> Unit {
        // autoFire true selects toggle firing, where one press keeps the weapon firing; false
        // selects manual firing.
        return if (gateway.store.state.settings.controlsSettings.autoFire) ToggleFireWeaponConfig(battleHudService) else ManualFireWeaponConfig(battleHudService)
    }

    /**
     * Gathers the common, Terminator, railgun and rocket-launcher SFX data from adapters on this
     * weapon object. The splashParams!! throws if the Splash model has none.
     */
    private fun getCommonTerminatorConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val obj = currentObject
        val splashParams = obj.adapt(Splash::class).splashParams
        val commonModel = obj.adapt(IWeaponCommonModel::class)
        val sfxModel = obj.adapt(ITerminatorSFXModel::class)
        val railgunSfxModel = obj.adapt(IRailgunSFXModel::class)
        val rocketLauncherSfx = obj.adapt(RocketLauncherSfx::class)

        return CommonTerminatorConfig(
                commonModel.commonData,
                initParam,
                sfxModel.sfxData,
                railgunSfxModel.sfxData,
                rocketLauncherSfx.sfxData,
                createAdditionalRocketConfig(obj, isLocal, splashParams!!),
                rocketMesh
        )
    }

    /**
     * Captures the weapon object at collection time, so the callback component is initialised with
     * this weapon and the server interface, not whatever object is current later.
     */
    private fun getLocalTerminatorModelConfig(): (BattleEntity) -> Unit {
        val weapon = currentObject
        return {
            it.createComponent(
                    TerminatorModelCallback::class
            ) { init(weapon, server) }
        }
    }

    /**
     * If the shooter has no tank entity, nothing is sent and Unit is returned.
     */
    override fun primaryRemoteCharge(shooter: IGameObject, barrelIndex: Int) =
            shooter.tankEntityOrNull?.send(TerminatorChargeMessage(barrelIndex))?:Unit

    /**
     * Announces the shot, then fills the shared result with the static hit point and, for each
     * resolvable target tank, its body and world-space hit point. Hit messages are sent along the
     * way, and everything is delivered in one TerminatorPrimaryRemoteShotMessage.
     */
    override fun primaryRemoteShot(shooter: IGameObject, staticHitPoint: Vector3?, targets: List<IGameObject>?, targetHitPoints: List<Vector3>?, barrelIndex: Int) {
        val entity = shooter.tankEntityOrNull
        if (entity != null) {
            entity.send(ShotMessage.get(barrelIndex.toByte()))

            remoteShotResult.clear()
            remoteShotResult.staticHitPoint = staticHitPoint
            if (staticHitPoint != null) {
                HitMessageHelper.sendStaticHitMessage(staticHitPoint, entity)
            }
            if (targets != null && targetHitPoints != null) {
                // targets and targetHitPoints are read in parallel by index. Skipped
                // NullGameObject entries keep the alignment: for targets [A, Null, B], hit points
                // 0 and 2 are used.
                targets.forEachIndexed { i, target ->
                    if (target == NullGameObject) return@forEachIndexed
                    val targetEntity = target.tankEntityOrNull

                    if (targetEntity != null) {
                        targetEntity.run {
                            val targetBody = tankBody
                            val targetHitPoint = targetHitPoints[i]
                            // Hit points arrive in the target's local space
                            targetBody.localToGlobal(targetHitPoint, targetHitPoint)
                            HitMessageHelper.sendTankHitMessage(entity, targetBody, targetHitPoint)
                            remoteShotResult.targetsBodies.add(targetBody)
                            remoteShotResult.targetsHitPoints.add(targetHitPoint)
                        }
                    }
                }
            }

            // The result object is cleared right after sending, so a handler that keeps the
            // reference instead of using it during send would see it empty.
            entity.send(TerminatorPrimaryRemoteShotMessage(remoteShotResult, barrelIndex))
            remoteShotResult.clear()
        }
    }

    override fun primaryRemoteDummy(shooter: IGameObject, barrelIndex: Int) =
            shooter.tankEntityOrNull?.send(DummyShotMessage.get(barrelIndex.toByte()))?:Unit

    /**
     * Closes the rocket launchers on the shooter's tank; does nothing if the tank has no entity.
     */
    override fun secondaryRemoteHide(shooters: IGameObject) {
        shooters.tankEntityOrNull?.send(TerminatorCloseRocketLaunchersMessage)
    }

    /**
     * Opening the secondary launchers is shown on remote tanks as the start of aiming.
     */
    override fun secondaryRemoteOpen(shooter: IGameObject) {
        shooter.tankEntityOrNull?.send(StartAimingMessage)
    }

    /**
     * Returns silently if the target tank is not on the field or no weapon entity has been stored.
     * Otherwise it sends the shot effect before creating the guided rocket aimed at
     * localTargetPoint on the target.
     */
    override fun onShotWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, targetId: Long, localTargetPoint: Vector3) {
        val target = tanksOnField.getTank(targetId)
        if (target == null) return
        val weaponEntity = getData(BattleEntity::class)
        if (weaponEntity == null) return

        weaponEntity.send(ShotMessage.get(barrelIndex))
        weaponEntity.send(
                CreateGuidedRocketMessage(
                        shotId,
                        barrelIndex,
                        direction,
                        target,
                        localTargetPoint))
    }

    /**
     * Uses the same data key as the config lambda in collectWeaponConfig, so whichever runs last
     * wins.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
    }

    /**
     * Every tank gets a splash impact source for rocket hits. Only the local tank gets the Striker
     * rocket model component, initialised with this weapon object.
     */
    private fun createAdditionalRocketConfig(
            obj: IGameObject,
            local: Boolean,
            splashParams: SplashParams): (BattleEntity) -> Unit =
            CompositeEntityConfig().plus {
                it.createComponent(RaycastShellSplashImpactSource::class) { init(splashParams) }

                if (local) {
                    it.createComponent(StrikerRocketModelComponent::class) { init(obj) }
                }
            }


    companion object {
        /**
         * Parsed on first use and then shared. The cast assumes the first parsed object is a Mesh
         * and throws otherwise.
         */
        private val rocketMesh: Mesh by lazy {
            val parser = Parser3DS()
            val buf = ByteBuffer.wrap(EmbededContext.rocket)
            parser.parse(buf)
            parser.objects[0] as Mesh
        }
    }
}
