/*
 * Runs a tank's rocket-launcher weapon through a state machine that is built when the object is
 * constructed. Entity messages for enable and disable, buffs and stuns become machine events. On
 * each fixed-time-step tick, the component forwards to whichever AimingWeaponLogic the current
 * state installed through setStateLogic. The states call back here to fire plain or guided
 * rockets, to try a target lock through lockTarget, and to broadcast aiming and lock messages on
 * the same entity. The scratch objects in the companion are shared by every instance, so their
 * contents are only valid until the next targeting call.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.teamType
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.BarreledWeapon
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.EmptyAimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.LockFailed
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketsMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.IdleState
import alternativa.tanks.battle.weapons.types.striker.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.striker.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.striker.fsm.SalvoShotState
import alternativa.tanks.battle.weapons.types.striker.fsm.ShootingModeSelectionState
import alternativa.tanks.battle.weapons.types.striker.fsm.SingleShotState
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.StunnedState
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.striker.messages.UpdateLockMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.physics.TankBody
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

/**
 * Upper bound for weaponStatus and also its starting value.
 */
const val MAX_STATUS = 1.0f

/**
 * Lower bound for weaponStatus.
 */
const val MIN_STATUS = 0.0f

/**
 * Implements AimingWeapon so the machine's states can install per-state logic and ask this
 * component for target locks.
 */
class StrikerWeapon : EntityComponent(), TickFunction, WeaponStatus, BarreledWeapon, AimingWeapon {

    companion object {
        /**
         * Shared scratch result: lockTarget and doSingleShot fill it and read it within the same
         * call.
         */
        private val targetingResult = TargetingResult()
        /**
         * Scratch holder for the hit point converted into the hit body's local frame by
         * lockTarget.
         */
        private val localLockPoint = Vector3(0.0f, 0.0f, 0.0f)
    }

    /**
     * Used as the modulus in selectNextBarrel, so init must supply a nonzero count before the
     * first shot; otherwise the modulo divides by zero.
     */
    private var barrelsCount: Byte = 0

    /**
     * Cycles through 0 until barrelsCount - 1, and is exposed as nextBarrelIndex.
     */
    private var currentBarrel: Byte = 0

    private lateinit var gameMode: GameMode

    private lateinit var gunParamsCalculator: GunParamsCalculator

    var isBuffed: Boolean = false
        private set

    var isRemoteRocketExplosionEnabled: Boolean = false
        private set

    /**
     * Post-incremented only when a real shell or guided rocket is created, so dummy shots do not
     * use up an id.
     */
    private var lastShellId: Int = 0

    private lateinit var rocketLauncherCC: RocketLauncherCC

    /**
     * Set by init, then replaced whenever a WeaponReloadTimeChanged message arrives.
     */
    var singleShotReloadTimeMs: Int = 0
        private set

    private lateinit var tankBody: TankBody

    private lateinit var tankComponent: TankComponent

    private lateinit var targetingSystem: StrikerTargetingSystem

    private lateinit var weaponTrigger: WeaponTrigger

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Ticks go to EmptyAimingWeaponLogic until a state installs its own logic, and again after
     * clearStateLogic.
     */
    private var stateLogic: AimingWeaponLogic = EmptyAimingWeaponLogic

    /**
     * Built during construction, when the lateinit fields above are not yet assigned; they only
     * get values in init and initComponent.
     */
    private val fsm = createStateMachine()

    /**
     * The setter clamps every write, so 1.3 is stored as 1.0 and -0.2 as 0.0.
     */
    override var weaponStatus = MAX_STATUS
        set(value) {
            field = value.coerceIn(MIN_STATUS..MAX_STATUS)
        }

    /**
     * A single instance is reused for every query and re-initialised with the current game time
     * each time.
     */
    private val isShotAllowed = IsShotAllowedMessage()

    override val nextBarrelIndex get() = currentBarrel

    override val weaponEntity get() = entity

    override val time get() = world.physicsTime

    override val isTriggerPulled get() = weaponTrigger.isPulled

    val triggerPullCount get() = weaponTrigger.pullCount

    /**
     * This and the salvo getters below read rocketLauncherCC, so calling them before init throws
     * the lateinit access exception.
     */
    override val targetLockDurationMs get() = rocketLauncherCC.salvoAimingTime

    override val maxLockRegainTimeMs get() = rocketLauncherCC.salvoAimingGracePeriod

    val salvoRocketsCount: Int
        get() = rocketLauncherCC.salvoSize

    val salvoLaunchIntervalMs: Int
        get() = rocketLauncherCC.timeBetweenShotsOfSalvo

    val salvoReloadDurationMs: Int
        get() = rocketLauncherCC.salvoReloadTime

    /**
     * The barrel count is narrowed to Byte, so values above 127 wrap. Call this before the weapon
     * is enabled.
     */
    fun init(
        isRemoteRocketExplosionEnabled: Boolean,
        barrelsCount: Int,
        singleShotReloadTime: Int,
        rocketLauncherCC: RocketLauncherCC
    ) {
        this.isRemoteRocketExplosionEnabled = isRemoteRocketExplosionEnabled
        this.barrelsCount = barrelsCount.toByte()
        this.singleShotReloadTimeMs = singleShotReloadTime
        this.rocketLauncherCC = rocketLauncherCC
    }

    /**
     * Idle goes through mode selection to either a single shot or target selection. A lock leads
     * to a salvo, and both kinds of shot end in reload and then idle.
     */
    private fun createStateMachine(): StateMachine<StrikerEvent> {
        val builder =
            StateMachineBuilderImpl<StrikerEvent>()

        val idleState = builder.addState(
            IdleState(this)
        )

        val shootingModeSelectionState = builder.addState(
            ShootingModeSelectionState(this)
        )

        val singleShotState = builder.addState(
            SingleShotState(this)
        )

        // Given a factory that wraps a successful LockResult into TargetLocked, plus the event
        // that it uses for deactivation.
        val targetSelectionState = builder.addState(
            TargetSelectionState(
                this,
                { lockResult: LockResult -> StrikerEvent.TargetLocked(lockResult) },
                StrikerEvent.Deactivation
            )
        )

        val salvoShotState = builder.addState(
            SalvoShotState(this)
        )

        val reloadState = builder.addState(
            ReloadState(this)
        )

        val reloadPauseState = builder.addState(
            ReloadPauseState()
        )

        val stunnedState = builder.addState(
            StunnedState(this)
        )

        // Stuns are accepted from idle, mode selection and target selection, and they lead to
        // StunnedState.
        builder.from(idleState) {
            on(shootingModeSelectionState, StrikerEvent.Activation::class)
            on(stunnedState, StrikerEvent.Stunned::class)
        }

        builder.from(shootingModeSelectionState) {
            on(singleShotState, StrikerEvent.SingleShot::class)
            on(targetSelectionState, StrikerEvent.StartTargetSearch::class)
            on(stunnedState, StrikerEvent.Stunned::class)
        }

        builder.from(singleShotState) {
            on(reloadState, StrikerEvent.Reload::class)
        }

        // A buff starting during target selection or a salvo sends the machine straight back to
        // idle.
        builder.from(targetSelectionState) {
            on(salvoShotState, StrikerEvent.TargetLocked::class)
            on(idleState, StrikerEvent.Deactivation::class)
            on(idleState, StrikerEvent.Buffed::class)
            on(stunnedState, StrikerEvent.Stunned::class)
        }

        // A stun during a salvo skips StunnedState and goes to reload.
        builder.from(salvoShotState) {
            on(reloadState, StrikerEvent.Reload::class)
            on(reloadState, StrikerEvent.Stunned::class)
            on(idleState, StrikerEvent.Buffed::class)
        }

        // A stun during reload parks the machine in ReloadPauseState until StunExpired returns it
        // to reload. A buff expiring ends either of these states in idle.
        builder.from(reloadState) {
            on(idleState, StrikerEvent.StateComplete::class)
            on(idleState, StrikerEvent.BuffExpired::class)
            on(reloadPauseState, StrikerEvent.Stunned::class)
        }

        builder.from(reloadPauseState) {
            on(reloadState, StrikerEvent.StunExpired::class)
            on(idleState, StrikerEvent.BuffExpired::class)
        }

        builder.from(stunnedState) {
            on(idleState, StrikerEvent.StunExpired::class)
        }

        return builder.build("StrikerMain")
    }

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        weaponTrigger = entity.getComponent(WeaponTrigger::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankComponent = entity.getComponent(TankComponent::class)
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        targetingSystem = entity.getComponent(StrikerTargetingSystem::class)

        // The tick function is registered before the machine starts, so logic installed on start
        // is updated from the next fixed step.
        entity.on(WeaponEnabledMessage::class, 0) {
            world.addTickFunction(this)
            fsm.start(0, StrikerEvent.WeaponStart)
        }

        // Ticks are removed before the machine stops, so no update runs against a stopped machine.
        entity.on(WeaponDisabledMessage::class, 0) {
            world.removeTickFunction(this)
            fsm.stop(StrikerEvent.WeaponStop)
        }

        entity.on(WeaponBuffedMessage::class, 0, false, ::onBuffChanged)

        // Only the single-shot reload follows this message; the salvo reload always comes from
        // rocketLauncherCC.
        entity.on(WeaponReloadTimeChanged::class, 0) { message ->
            singleShotReloadTimeMs = message.actualReloadTimeMs
        }

        // The stun messages only become events; whether they cause a transition depends on the
        // table in createStateMachine.
        entity.on(EnableStunEffect::class, 0) {
            fsm.handleEvent(StrikerEvent.Stunned)
        }

        entity.on(DisableStunEffect::class, 0) {
            fsm.handleEvent(StrikerEvent.StunExpired)
        }

    }

    /**
     * isBuffed is updated before the event is raised, so states reacting to Buffed or BuffExpired
     * see the new value.
     */
    private fun onBuffChanged(message: WeaponBuffedMessage) {
        isBuffed = message.buffed
        fsm.handleEvent(if (isBuffed) StrikerEvent.Buffed else StrikerEvent.BuffExpired)
    }

    /**
     * The time arguments are not used; all per-tick work is in the installed state logic.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        stateLogic.update()
    }

    override fun setStateLogic(logic: AimingWeaponLogic) {
        stateLogic = logic
    }

    override fun clearStateLogic() {
        stateLogic = EmptyAimingWeaponLogic
    }

    /**
     * Casts the laser ray with the current target as the preferred one, then clears the preference
     * so later targeting is not biased. It fails when nothing is hit, when a different tank is hit
     * while re-locking, or when the hit tank is not ACTIVE or is a teammate. On success it writes
     * the id, the global hit point and the local point into lockResult.
     */
    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean {
        val laserParams = gunParamsCalculator.getLaserParams()
        targetingSystem.preferredTarget = getPreferredTarget(currentTargetId)
        targetingSystem.target(laserParams, targetingResult)
        targetingSystem.preferredTarget = null

        if (targetingResult.hasTargetHit()) {
            val singleHit = targetingResult.singleHit
            val tank = singleHit.shape.body.tank as BattleEntity
            val id = tank.getComponent(TankComponent::class).id

            // While re-locking a known target, a ray that lands on another tank counts as a
            // failure rather than a switch of target.
            if (currentTargetId != null && currentTargetId != id) {
                return false
            }

            if (!isActiveTank(tank)) {
                return false
            }

            // Исключить цель из своей команды
            if (entity.teamType.isSameTeam(tank.teamType)) {
                return false
            }

            // The point is converted into the hit body's local frame, which is passed to
            // lockResult alongside the global position.
            singleHit.shape.body.globalToLocal(singleHit.position, localLockPoint)
            lockResult.update(id, singleHit.position, localLockPoint)
            return true
        }

        return false
    }

    /**
     * Returns null for a null id, for an id not on the field, or for a tank that is not ACTIVE.
     */
    private fun getPreferredTarget(targetId: Long?): BattleEntity? {
        if (targetId == null) {
            return null
        }

        val tank = gameMode.tanksOnField.getTank(targetId)

        if (tank != null) {
            if (!isActiveTank(tank)) {
                return null
            }
            return tank
        }

        return null
    }

    /**
     * True only when the tank is on the field and ACTIVE.
     */
    override fun isValidTarget(targetId: Long): Boolean {
        val tank = gameMode.tanksOnField.getTank(targetId)
        if (tank != null) {
            return isActiveTank(tank)
        }
        return false
    }

    /**
     * The correction and shot messages always go out first. A real shell is created only if the
     * barrel clears static geometry, using the targeting direction; otherwise a dummy shot is
     * sent. The barrel advances in both cases.
     */
    fun doSingleShot() {
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(currentBarrel))
        val barrelParams = gunParamsCalculator.getBarrelParams(currentBarrel)

        if (BattleUtils.isBarrelOutsideStaticGeometry(tankBody.body, barrelParams)) {
            targetingSystem.target(barrelParams, targetingResult)
            entity.send(CreateShellMessage.get(lastShellId++, currentBarrel, targetingResult.direction))
        } else {
            entity.send(DummyShotMessage.get(currentBarrel))
        }

        selectNextBarrel()
    }

    /**
     * Uses the raw barrel direction rather than a targeting pass. A dummy shot is sent if the
     * target left the field or the barrel is blocked. The parameter shadows the companion's
     * localLockPoint.
     */
    fun shootGuidedRocket(targetId: Long, localLockPoint: Vector3) {
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(currentBarrel))

        val barrelParams = gunParamsCalculator.getBarrelParams(currentBarrel)
        val tank = gameMode.tanksOnField.getTank(targetId)

        if (tank != null) {
            if (BattleUtils.isBarrelOutsideStaticGeometry(tankBody.body, barrelParams)) {
                entity.send(
                    CreateGuidedRocketMessage(
                        lastShellId++, currentBarrel, barrelParams.direction, tank, localLockPoint)
                )
            } else {
                entity.send(DummyShotMessage.get(currentBarrel))
            }
        } else {
            entity.send(DummyShotMessage.get(currentBarrel))
        }

        selectNextBarrel()
    }

    /**
     * With 4 barrels the order is 0, 1, 2, 3, 0 and so on.
     */
    private fun selectNextBarrel() {
        currentBarrel = ((currentBarrel + 1) % barrelsCount).toByte()
    }

    /**
     * This method and those down to explodeRockets only broadcast state-driven notifications on
     * the weapon's entity.
     */
    fun startAiming() {
        entity.send(StartAimingMessage)
    }

    fun stopAiming() {
        entity.send(StopAimingMessage)
    }

    fun onLockStart(targetId: Long, globalLockPoint: Vector3, isNewTarget: Boolean) {
        entity.send(StartLockingMessage(targetId, globalLockPoint, isNewTarget))
    }

    fun onLockUpdate(globalLockPoint: Vector3) {
        entity.send(UpdateLockMessage(globalLockPoint))
    }

    fun onLockComplete() {
        entity.send(LockCompleteMessage)
    }

    fun onLockLost() {
        entity.send(LockLost)
    }

    fun onLockFailed() {
        entity.send(LockFailed)
    }

    fun explodeRockets() {
        entity.send(ExplodeRocketsMessage)
    }

    /**
     * Reads the flag right after send, so it depends on the message's handlers having run during
     * the send call.
     */
    fun isShotAllowed(): Boolean {
        entity.send(isShotAllowed.init(world.gameTime))
        return isShotAllowed.allowed
    }

    /**
     * A tank counts as a target only while its TankComponent state is ACTIVE.
     */
    private fun isActiveTank(tank: BattleEntity) = tank.getComponent(TankComponent::class).state ==
        ClientTankState.ACTIVE

}
