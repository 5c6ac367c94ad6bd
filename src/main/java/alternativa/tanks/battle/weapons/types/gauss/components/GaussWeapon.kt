/*
 * Drives a Gauss weapon through a state machine of idle, stun, mode selection, target selection,
 * simple shot, power shot and reload states, fed by messages on the weapon entity. Enable and
 * disable messages add or remove the component from the world's fixed-step ticks and start or stop
 * the machine, while buff, reload-time and stun messages become field updates or machine events.
 * While a state has installed an AimingWeaponLogic, each tick updates it; that logic calls
 * lockTarget, which casts along the barrel and keeps the hit point in the target body's local
 * frame, and doPowerShot later turns that point back into world space. init must run before any
 * handled message arrives, because the handlers use the lateinit machine.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent
import alternativa.tanks.battle.weapons.types.gauss.fsm.IdleState
import alternativa.tanks.battle.weapons.types.gauss.fsm.ModeSelectionState
import alternativa.tanks.battle.weapons.types.gauss.fsm.PowerShotState
import alternativa.tanks.battle.weapons.types.gauss.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.gauss.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.gauss.fsm.SimpleShotState
import alternativa.tanks.battle.weapons.types.gauss.fsm.StunnedState
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.physics.TankBody
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

/**
 * Every state is built with this instance, which gives them the shot actions and exposes trigger,
 * clock and lock timing through AimingWeapon.
 */
class GaussWeapon : EntityComponent(), WeaponStatus, TickFunction, AimingWeapon {

    /**
     * Set by init, then replaced by actualReloadTimeMs whenever a WeaponReloadTimeChanged message
     * arrives; the private setter leaves these as the only writers.
     */
    var singleShotReloadTimeMs: Int = 0
        private set
    private lateinit var fsm: StateMachine<GaussEvent>
    /**
     * Assigned while the machine is built, then used to start the machine in the idle state on
     * every WeaponEnabledMessage.
     */
    private var idleStateId: Int = 0
    /**
     * Post-incremented once per real simple shot, so the first shell gets id 0 and the next gets
     * 1; dummy shots and power shots consume no id.
     */
    private var lastShellId: Int = 0
    private lateinit var trigger: WeaponTrigger
    private lateinit var tankComponent: TankComponent
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody
    private lateinit var targetingSystem: TargetingSystem
    override var weaponStatus: Float = 0.0f
        set(value) {
            // Clamps into the range 0 to 1: assigning 1.3 stores 1.0, and assigning -0.2 stores
            // 0.0.
            field = Math.max(0.0f, Math.min(1.0f, value))
        }
    var isBuffed: Boolean = false
        private set
    override val tickGroup = TickGroup.FIXED_TIME_STEP
    private val teamQuery = GetTeam()
    /**
     * Non-null only between setStateLogic and clearStateLogic; tick does nothing while it is null.
     */
    private var logic: AimingWeaponLogic? = null
    private lateinit var gaussParams: GaussCC
    /**
     * A single message object is reused for every isShotAllowed query instead of allocating one
     * per call.
     */
    private val isShotAllowedMessage = IsShotAllowedMessage()

    override val weaponEntity: BattleEntity
        get() = this.entity

    val powerShotReloadDurationMs: Int
        get() = this.gaussParams.powerShotReloadDurationMs

    override val targetLockDurationMs: Int
        get() = this.gaussParams.aimingTime

    override val maxLockRegainTimeMs: Int
        get() = this.gaussParams.aimingGracePeriod

    /**
     * World physics time, so lock and grace durations are measured on the same clock that drives
     * the fixed-step ticks.
     */
    override val time: Int
        get() = this.world.physicsTime

    override val isTriggerPulled: Boolean
        get() = this.trigger.isPulled

    fun init(gaussParams: GaussCC, singleShotReloadTimeMs: Int) {
        // Building the machine also sets idleStateId, which the enable handler needs.
        this.fsm = this.createStateMachine()
        this.gaussParams = gaussParams
        this.singleShotReloadTimeMs = singleShotReloadTimeMs
        // The targeting system is resolved here, so doSimpleShot and lockTarget depend on init
        // having run.
        this.targetingSystem = this.entity.getComponent(TargetingSystem::class)
    }

    override fun initComponent() {
        this.trigger = this.entity.getComponent(WeaponTrigger::class)
        this.tankComponent = this.entity.getComponent(TankComponent::class)
        this.gunParamsCalculator = this.entity.getComponent(GunParamsCalculator::class)
        this.tankBody = this.entity.getComponent(TankBodyComponent::class).tankBody
        this.entity.on(WeaponEnabledMessage::class, 0, false) {
            this@GaussWeapon.world.addTickFunction(this@GaussWeapon)
            this@GaussWeapon.fsm.start(idleStateId, GaussEvent.WeaponStart)
        }
        this.entity.on(WeaponDisabledMessage::class, 0, false) {
            this@GaussWeapon.world.removeTickFunction(this@GaussWeapon)
            this@GaussWeapon.fsm.stop(GaussEvent.WeaponStop)
        }
        this.entity.on(WeaponBuffedMessage::class, 0, false) { this.onBuffChanged(it) }
        this.entity.on(WeaponReloadTimeChanged::class, 0, false) {
            this@GaussWeapon.singleShotReloadTimeMs = it.actualReloadTimeMs
        }
        // The stun duration travels with StunExpired so the state receiving it can use it.
        this.entity.on(EnableStunEffect::class, 0, false) { this.fsm.handleEvent(GaussEvent.Stunned) }
        this.entity.on(DisableStunEffect::class, 0, false) {
            this@GaussWeapon.fsm.handleEvent(GaussEvent.StunExpired(it.stunDurationMs))
        }
    }

    override fun isValidTarget(targetId: Long): Boolean {
        // An id unknown to the field gives false, and a known tank counts only while it is ACTIVE;
        // team is not checked here, because lockTarget does that.
        val tank = this.world.getBaseGameMode().tanksOnField.getTank(targetId)
        return if (tank != null) {
            this.isActiveTank(tank)
        } else {
            false
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val currentLogic = this.logic ?: return
        currentLogic.update()
    }

    override fun setStateLogic(logic: AimingWeaponLogic) {
        this.logic = logic
    }

    override fun clearStateLogic() {
        this.logic = null
    }

    private fun onBuffChanged(message: WeaponBuffedMessage) {
        this.isBuffed = message.buffed
        // A buff becomes Buffed and its loss becomes BuffExpired, which the transitions below use
        // to end target selection or reload early.
        this.fsm.handleEvent(if (this.isBuffed) GaussEvent.Buffed else GaussEvent.BuffExpired)
    }

    fun isShotAllowed(): Boolean {
        // The query is stamped with the current physics time, and allowed is read after send
        // returns, so whatever handlers answer it set the result.
        this.isShotAllowedMessage.init(this.time)
        this.entity.send(this.isShotAllowedMessage)
        return this.isShotAllowedMessage.allowed
    }

    private fun createStateMachine(): StateMachine<GaussEvent> {
        val builder = StateMachineBuilderImpl<GaussEvent>()
        builder.traceTransitions()
        this.idleStateId = builder.addState(IdleState(this))
        val stunnedStateId = builder.addState(StunnedState(this))
        val modeSelectionStateId = builder.addState(ModeSelectionState(this))
        val simpleShotStateId = builder.addState(SimpleShotState(this))
        val powerShotStateId = builder.addState(PowerShotState(this))
        val reloadStateId = builder.addState(ReloadState(this))
        // The pause state is reached from reload on Stunned and returns to reload on StunExpired,
        // so a stun during reload goes to this pause rather than to the stunned state.
        val reloadNonDurationId = builder.addState(ReloadPauseState(this))
        // The striker-package selection state is given a factory that wraps its LockResult in
        // TargetLocked, plus the Deactivation event to emit.
        val targetSelectionStateId = builder.addState(
            TargetSelectionState(
                this,
                { lockResult -> GaussEvent.TargetLocked(lockResult) },
                GaussEvent.Deactivation
            )
        )
        builder.from(idleStateId) {
            this.on(modeSelectionStateId, GaussEvent.Activation::class)
            // Stun is wired from idle, mode selection and target selection; the stunned state
            // leaves only for idle on StunExpired.
            this.on(stunnedStateId, GaussEvent.Stunned::class)
        }
        builder.from(stunnedStateId) {
            this.on(idleStateId, GaussEvent.StunExpired::class)
        }
        builder.from(modeSelectionStateId) {
            this.on(targetSelectionStateId, GaussEvent.StartTargetSearch::class)
            this.on(simpleShotStateId, GaussEvent.SimpleShot::class)
            this.on(stunnedStateId, GaussEvent.Stunned::class)
        }
        builder.from(targetSelectionStateId) {
            this.on(powerShotStateId, GaussEvent.TargetLocked::class)
            this.on(idleStateId, GaussEvent.Deactivation::class)
            // Gaining a buff during target selection drops back to idle.
            this.on(idleStateId, GaussEvent.Buffed::class)
            this.on(stunnedStateId, GaussEvent.Stunned::class)
        }
        builder.from(simpleShotStateId) {
            this.on(reloadStateId, GaussEvent.Reload::class)
        }
        builder.from(powerShotStateId) {
            this.on(reloadStateId, GaussEvent.Reload::class)
        }
        builder.from(reloadStateId) {
            this.on(idleStateId, GaussEvent.StateComplete::class)
            // Losing the buff during reload also returns to idle, just as a completed reload does.
            this.on(idleStateId, GaussEvent.BuffExpired::class)
            this.on(reloadNonDurationId, GaussEvent.Stunned::class)
        }
        builder.from(reloadNonDurationId) {
            this.on(reloadStateId, GaussEvent.StunExpired::class)
        }
        return builder.build("")
    }

    fun doSimpleShot() {
        this.entity.send(FullStateCorrectionMessage)
        // A shell is created only when the barrel is outside static geometry; otherwise a dummy
        // shot is sent and lastShellId is unchanged.
        this.entity.send(ShotMessage.get(0))
        val params = this.gunParamsCalculator.getBarrelParams()
        if (BattleUtils.isBarrelOutsideStaticGeometry(this.tankBody.body, params)) {
            // The shared targetingResult is filled here and its direction is read immediately for
            // the shell.
            this.targetingSystem.target(params, targetingResult)
            this.entity.send(CreateShellMessage.get(this.lastShellId++, 0, targetingResult.direction))
        } else {
            this.entity.send(DummyShotMessage.get(0))
        }
    }

    fun doPowerShot(targetId: Long, localLockPoint: Vector3) {
        this.entity.send(FullStateCorrectionMessage)
        // A target that has left the field gives null, which leads to a dummy shot just like a
        // blocked barrel.
        val target = this.world.getBaseGameMode().tanksOnField.getTank(targetId)
        val barrelParams = this.gunParamsCalculator.getBarrelParams(0)
        if (target != null && BattleUtils.isBarrelOutsideStaticGeometry(this.tankBody.body, barrelParams)) {
            // The lock point kept in the target's local frame is re-projected onto the target's
            // current pose, so the shot aims where the lock was taken on the tank even if the tank
            // has moved or turned.
            target.tankBody.localToGlobal(localLockPoint, globalLockPoint)
            this.entity.send(GaussPowerShotMessage(barrelParams.direction, target, localLockPoint, globalLockPoint))
        } else {
            this.entity.send(DummyShotMessage.get(0))
        }
    }

    // Checks whether static geometry lies between the barrel origin and the muzzle.
    private fun barrelCollidesWithStatic(gunParams: GlobalGunParams): Boolean {
        // The vector runs from barrel origin to muzzle, e.g. origin (0,0,1) and muzzle (0,2,1)
        // give (0,2,0).
        barrelVector.x = gunParams.muzzlePosition.x - gunParams.barrelOrigin.x
        barrelVector.y = gunParams.muzzlePosition.y - gunParams.barrelOrigin.y
        barrelVector.z = gunParams.muzzlePosition.z - gunParams.barrelOrigin.z
        return this.world.collisionDetector.hasStaticHit(gunParams.barrelOrigin, barrelVector, 1.0f, 16)
    }

    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean {
        val params = this.gunParamsCalculator.getBarrelParams()
        // A blocked barrel refuses the lock before any targeting is done.
        if (barrelCollidesWithStatic(params)) {
            return false
        }

        this.targetingSystem.target(params, targetingResult)
        if (targetingResult.hasTargetHit()) {
            val rayHit = targetingResult.singleHit
            val hitTank = rayHit.shape.body.tank as BattleEntity
            val targetId = hitTank.getComponent(TankComponent::class).id
            // While a lock is held, currentTargetId is set and only that same tank can be
            // re-locked; with null, any tank hit may start a lock.
            if (currentTargetId != null && currentTargetId != targetId) {
                return false
            }

            // The hit tank must be ACTIVE and on a different team; a teammate or an inactive tank
            // yields false.
            if (this.isActiveTank(hitTank)) {
                val hitTeam = teamQuery.send(hitTank).team
                if (!hitTeam.isSameTeam(this.tankComponent.team)) {
                    // The hit point is stored relative to the hit body, so it follows that tank's
                    // later motion and can be re-projected in doPowerShot.
                    rayHit.shape.body.globalToLocal(rayHit.position, localLockPoint)
                    lockResult.update(targetId, rayHit.position, localLockPoint)
                    return true
                }
            }
        }

        return false
    }

    private fun isActiveTank(entity: BattleEntity): Boolean {
        return entity.getComponent(TankComponent::class).state == ClientTankState.ACTIVE
    }

    /**
     * These scratch objects are shared by every GaussWeapon instance, so each result must be used
     * before the next call that writes them.
     */
    companion object {

        const val SINGLE_BARREL: Byte = 0
        private val targetingResult = TargetingResult()
        private val localLockPoint = Vector3()
        private val globalLockPoint = Vector3()
        private val barrelVector = Vector3()
    }
}
