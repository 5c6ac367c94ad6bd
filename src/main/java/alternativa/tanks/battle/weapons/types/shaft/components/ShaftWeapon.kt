/*
 * Tracks the Shaft weapon's energy and runs the choice between quick shots and aimed sniper shots
 * for one tank entity. init builds a state machine whose states call back into this component
 * (doQuickShot, startSniperModeActivation, startSniperMode, doSniperShot, cancelSniperMode) for
 * energy bookkeeping and outgoing messages. Entity messages for enable, disable, stun, buff,
 * reload time and reconfiguration either change energy fields or feed events into the machine.
 * While enabled, tick runs in the fixed time step, changing energy at energyChangePerSecond and
 * consuming any pending overdrive. init must run before enable, because enable reads shaftParams
 * and starts fsm.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.fsm.IdleState
import alternativa.tanks.battle.weapons.types.shaft.fsm.InterrupedSniperModeState
import alternativa.tanks.battle.weapons.types.shaft.fsm.QuickShotState
import alternativa.tanks.battle.weapons.types.shaft.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.shaft.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.shaft.fsm.ShaftEvent
import alternativa.tanks.battle.weapons.types.shaft.fsm.ShotModeSelectionState
import alternativa.tanks.battle.weapons.types.shaft.fsm.SniperModeActivationState
import alternativa.tanks.battle.weapons.types.shaft.fsm.SniperModeState
import alternativa.tanks.battle.weapons.types.shaft.fsm.SniperShotState
import alternativa.tanks.battle.weapons.types.shaft.fsm.WaitForEnergyState
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.physics.TankBody
import alternativa.utils.changeNotifier

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class ShaftWeapon : EntityComponent(), WeaponStatus, TickFunction {
    /**
     * Handled by reconfigure: sets the quick shot cost and, when isSniperModeDisabled is true,
     * also refills energy and schedules an overdrive event.
     */
    class Reconfigure(val quickShotEnergy: Float, val isSniperModeDisabled: Boolean) : EntityMessage
    /**
     * Forwarded to fsm as StateInterrupted. In the transitions built here, only the sniper
     * activation and sniper mode states react, moving to the interrupted sniper state.
     */
    object InterruptCurrentState : EntityMessage

    var energy: Float = 0f
        private set(value) {
            // Every assignment is clamped to 0..maxEnergy. With maxEnergy 1000, 990 + 20 stores
            // 1000, and a shot costing more than the current energy stores 0. The initial 0f skips
            // the setter, but any assignment before init would read the uninitialized shaftParams.
            field = value.coerceIn(0f, shaftParams.maxEnergy)
        }

    /**
     * Lies in 0..1 because energy is clamped. For example, 250 of 1000 gives 0.25.
     */
    override val weaponStatus: Float get() = energy / shaftParams.maxEnergy

    /**
     * Set by init, then replaced whenever WeaponReloadTimeChanged arrives.
     */
    var reloadTimeMs: Int = 0
        private set

    val time: Int
        get() = world.physicsTime

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    var quickShotEnergy: Float = 0f
        private set

    var isSniperModeDisabled: Boolean = false
        private set

    /**
     * The callback gets the new value and sends StopAimingMessage when it is false. disable,
     * cancelSniperMode and doSniperShot all set it false.
     */
    private var isSniperMode: Boolean by changeNotifier(false) { if (!it) entity.send(StopAimingMessage) }

    val isTriggerPulled: Boolean get() = trigger.isPulled

    private lateinit var shaftParams: ShaftCC

    private lateinit var fsm: StateMachine<ShaftEvent>
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody
    private lateinit var trigger: WeaponTrigger

    /**
     * Scratch objects shared by every isBarrelOriginInsideObstacle call.
     */
    private val rayDirection = Vector3()
    private val rayHit = RayHit()

    /**
     * Skips the tank's own body, so a ray that starts at the hull's position does not report the
     * hull itself.
     */
    private val rayCollisionFilter = object : IRayCollisionFilter {
        override fun considerBody(body: Body) = body != tankBody.body
    }

    /**
     * While true, tick leaves energy unchanged.
     */
    private var isStunned: Boolean = false

    /**
     * Energy snapshot taken when sniper activation starts. cancelSniperMode restores it, and
     * doSniperShot measures the spent energy against it.
     */
    private var energyBeforeSniperMode: Float = 0f

    /**
     * Holds chargeRate in normal play and -dischargeRate during sniper mode. tick scales it per
     * millisecond.
     */
    private var energyChangePerSecond: Float = 0f

    /**
     * Set by reconfigure and consumed on the next tick, so OverdriveEnabled reaches fsm from tick,
     * not from inside the message handler.
     */
    private var shouldEnableOverdrive = false

    /**
     * Must be called before the weapon is enabled. It also sets the quick shot cost to the
     * configured default, which a later Reconfigure can replace.
     */
    fun init(shaftCC: ShaftCC, reloadTime: Int) {
        this.shaftParams = shaftCC
        this.reloadTimeMs = reloadTime
        this.fsm = createStateMachine(shaftCC)
        quickShotEnergy = shaftParams.fastShotEnergy
    }

    /**
     * Quick path: idle, mode selection, quick shot, reload, idle. Sniper path: mode selection,
     * wait for energy, activation, sniper mode, sniper shot, then the same reload. A stun or
     * overdrive returns most states to idle. During reload, a stun instead pauses it, and
     * StunExpired resumes it.
     */
    private fun createStateMachine(shaftParams: ShaftCC): StateMachine<ShaftEvent> {
        return StateMachineBuilderImpl<ShaftEvent>().apply {
            val idle = addState(IdleState(this@ShaftWeapon))
            val modeSelection = addState(ShotModeSelectionState(this@ShaftWeapon, 200))
            val quickShot = addState(QuickShotState(this@ShaftWeapon))
            val quickReload = addState(ReloadState(this@ShaftWeapon))
            val quickReloadPause = addState(ReloadPauseState())
            val sniperTransition = addState(SniperModeActivationState(this@ShaftWeapon, shaftParams.targetingTransitionTime))
            val sniperMode = addState(SniperModeState(this@ShaftWeapon))
            val sniperShot = addState(SniperShotState(this@ShaftWeapon))
            val sniperReload = addState(InterrupedSniperModeState(this@ShaftWeapon))
            val waitForEnergy = addState(WaitForEnergyState(this@ShaftWeapon, shaftParams.maxEnergy))

            from(idle) { on(modeSelection, ShaftEvent.SelectShotMode::class) }
            from(modeSelection) {
                on(quickShot, ShaftEvent.QuickShot::class)
                on(waitForEnergy, ShaftEvent.SniperShot::class)
                on(idle, ShaftEvent.Stunned::class)
            }
            from(quickShot) {
                on(idle, ShaftEvent.Deactivation::class)
                on(quickReload, ShaftEvent.Reload::class)
            }
            from(quickReload) {
                on(idle, ShaftEvent.StateComplete::class)
                on(quickReloadPause, ShaftEvent.Stunned::class)
                on(idle, ShaftEvent.OverdriveEnabled::class)
            }
            from(quickReloadPause) {
                on(quickReload, ShaftEvent.StunExpired::class)
                on(idle, ShaftEvent.OverdriveEnabled::class)
            }
            from(waitForEnergy) {
                on(idle, ShaftEvent.Deactivation::class)
                on(idle, ShaftEvent.Stunned::class)
                on(idle, ShaftEvent.OverdriveEnabled::class)
                on(sniperTransition, ShaftEvent.StateComplete::class)
            }
            from(sniperTransition) {
                on(quickShot, ShaftEvent.QuickShot::class)
                on(sniperMode, ShaftEvent.StateComplete::class)
                on(sniperReload, ShaftEvent.StateInterrupted::class)
                on(idle, ShaftEvent.Stunned::class)
                on(idle, ShaftEvent.OverdriveEnabled::class)
            }
            from(sniperMode) {
                on(sniperShot, ShaftEvent.SniperShot::class)
                on(sniperReload, ShaftEvent.StateInterrupted::class)
                on(idle, ShaftEvent.Stunned::class)
                on(idle, ShaftEvent.OverdriveEnabled::class)
            }
            from(sniperShot) { on(quickReload, ShaftEvent.Reload::class) }
            from(sniperReload) { on(idle, ShaftEvent.StateComplete::class) }
        }.build("")
    }

    /**
     * Resolves sibling components once, then registers all handlers at priority 0.
     */
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        trigger = entity.getComponent(WeaponTrigger::class)

        entity.on(WeaponEnabledMessage::class, 0, false) { enable() }
        entity.on(WeaponDisabledMessage::class, 0, false) { disable() }
        entity.on(WeaponReloadTimeChanged::class, 0, false) { reloadTimeMs = it.actualReloadTimeMs }
        entity.on(Reconfigure::class, 0, false, ::reconfigure)
        // A buff refills energy to the maximum without touching the state machine.
        entity.on(WeaponBuffedMessage::class, 0, false) { energy = shaftParams.maxEnergy }
        // A stun both freezes charging in tick and tells fsm. The matching expiry below resumes
        // both.
        entity.on(EnableStunEffect::class, 0, false) {
            isStunned = true
            fsm.handleEvent(ShaftEvent.Stunned)
        }
        entity.on(DisableStunEffect::class, 0, false) {
            isStunned = false
            fsm.handleEvent(ShaftEvent.StunExpired)
        }
        entity.on(InterruptCurrentState::class, 0, false) {
            fsm.handleEvent(ShaftEvent.StateInterrupted)
        }
    }

    /**
     * Optional extra logic updated at the end of each tick while enabled. clearLogic detaches it.
     */
    var logic: ShaftLogic? = null

    fun clearLogic() {
        logic = null
    }

    /**
     * Registers the tick, fills energy, switches to charging and clears any saved trigger pull. It
     * then starts fsm at time 0 with Activation.
     */
    private fun enable() {
        world.addTickFunction(this)
        energy = shaftParams.maxEnergy
        energyChangePerSecond = shaftParams.chargeRate
        trigger.clearSavedPull()
        fsm.start(0, ShaftEvent.Activation)
    }

    /**
     * Stops ticking and ends sniper mode, which sends StopAimingMessage. Energy and the current
     * fsm state are left as they are.
     */
    private fun disable() {
        world.removeTickFunction(this)
        isSniperMode = false
        shouldEnableOverdrive = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Handled once per flag set: the saved trigger pull is dropped before fsm returns to idle.
        if (shouldEnableOverdrive) {
            shouldEnableOverdrive = false
            trigger.clearSavedPull()
            fsm.handleEvent(ShaftEvent.OverdriveEnabled)
        }
        if (!isStunned) {
            // The rate is per second and delta is in milliseconds. A rate of 100 with deltaMillis
            // 30 adds 3, or subtracts 3 while discharging.
            energy += energyChangePerSecond * 0.001f * deltaMillis
        }
        logic?.update()
    }

    /**
     * No energy check is made here. The cost is subtracted and the setter clamps the result at 0.
     */
    fun doQuickShot() {
        energy -= quickShotEnergy
        entity.send(ShootMessage)
    }

    /**
     * Snapshots energy and flips the rate to draining, so tick lowers energy for as long as aiming
     * lasts.
     */
    fun startSniperModeActivation() {
        isSniperMode = true
        energyBeforeSniperMode = energy
        energyChangePerSecond = -shaftParams.dischargeRate
        entity.send(AimingActivationMessage)
    }

    fun startSniperMode() {
        entity.send(StartAimingMessage)
    }

    /**
     * Undoes the aiming drain entirely by restoring the snapshot, then resumes charging.
     */
    fun cancelSniperMode() {
        isSniperMode = false
        energy = energyBeforeSniperMode
        energyChangePerSecond = shaftParams.chargeRate
    }

    /**
     * Suppose energy was 800 before aiming and is 500 now, so 300 was spent. With
     * minAimedShotEnergy 400, energy becomes 800 - 400 = 400. The strength still uses the real
     * 300, giving 0.3 of maxEnergy 1000. If 600 had been spent, energy would become 200 and the
     * strength 0.6.
     */
    fun doSniperShot() {
        energyChangePerSecond = shaftParams.chargeRate
        val spentEnergy = energyBeforeSniperMode - energy
        energy = energyBeforeSniperMode - spentEnergy.coerceAtLeast(shaftParams.minAimedShotEnergy)
        val shotStrength = (spentEnergy / shaftParams.maxEnergy).coerceIn(0f, 1f)
        entity.send(ShootAimedMessage(shotStrength))
        isSniperMode = false
    }

    /**
     * Turning sniper mode off refills energy, resets charging and queues OverdriveEnabled for the
     * next tick. Turning it back on only updates the flag.
     */
    private fun reconfigure(reconfigure: Reconfigure) {
        quickShotEnergy = reconfigure.quickShotEnergy
        isSniperModeDisabled = reconfigure.isSniperModeDisabled
        if (reconfigure.isSniperModeDisabled) {
            energy = shaftParams.maxEnergy
            energyChangePerSecond = shaftParams.chargeRate
            shouldEnableOverdrive = true
        }
    }

    /**
     * Listeners may change the message's allowed flag. The result is read right after send
     * returns, stamped with the current physics time.
     */
    fun isShotAllowed(): Boolean {
        val shotMsg = IsShotAllowedMessage.get(world.physicsTime)
        entity.send(shotMsg)
        return shotMsg.allowed
    }

    // Casts a ray from the tank body position towards the barrel origin, ignoring the tank's own body.
    fun isBarrelOriginInsideObstacle(): Boolean {
        val params = gunParamsCalculator.getBarrelParams(0)
        val barrelOrigin = params.barrelOrigin
        val position = tankBody.body.state.position

        // The direction is not normalized; its length equals the distance from the body position
        // to the barrel origin.
        rayDirection.x = barrelOrigin.x - position.x
        rayDirection.y = barrelOrigin.y - position.y
        rayDirection.z = barrelOrigin.z - position.z

        // Only the boolean result is kept. rayHit is cleared right away, so the shared object
        // starts empty on the next call.
        val result = world.collisionDetector.raycast(position, rayDirection, 1f, 24, rayHit, rayCollisionFilter)
        rayHit.clear()
        return result
    }
}
