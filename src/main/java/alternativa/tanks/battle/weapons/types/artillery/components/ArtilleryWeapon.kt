/*
 * Drives an artillery gun through a state machine with four states (ready, charging, reloading,
 * paused reload) and turns its outcomes into entity messages. Entity messages for enable, disable,
 * reload time, buff and stun become ArtilleryEvent values fed to the machine. The states are built
 * with this component and can use its public methods to charge, fire or play the reload sound.
 * init must run before any of those messages arrive, since fsm and artilleryCC are lateinit. While
 * enabled, each fixed-step tick runs the attached ArtilleryLogic, if one is set.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.fsm.ArtilleryEvent
import alternativa.tanks.battle.weapons.types.artillery.fsm.ChargeState
import alternativa.tanks.battle.weapons.types.artillery.fsm.ReadyToShootState
import alternativa.tanks.battle.weapons.types.artillery.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.artillery.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.PlayReloadSoundMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StopChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.physics.TankBody

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

class ArtilleryWeapon : EntityComponent(), WeaponStatus, TickFunction {
    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP
    override var weaponStatus: Float = 0f
        set(value) {
            // Out-of-range values are clamped, so 1.3 is stored as 1 and -0.2 as 0.
            field = value.coerceIn(0f, 1f)
        }

    /**
     * Increments only when a real shell is created, so dummy shots never use up an id; ids start
     * at 0.
     */
    private var lastShellId = 0
    var isBuffed = false
        private set
    private lateinit var trigger: WeaponTrigger
    private lateinit var fsm: StateMachine<ArtilleryEvent>
    private var logic: ArtilleryLogic? = null
    private lateinit var tankBody: TankBody
    private lateinit var gunParamsCalculator: GunParamsCalculator
    var reloadTimeMillis = 0
        private set
    val time: Int
        get() = world.physicsTime
    val chargingTimeSeconds: Float
        get() = artilleryCC.chargingTime
    private var speedsCount = 1
    private lateinit var artilleryCC: ArtilleryCC
    /**
     * One message instance is reused, and isShotAllowed reinitialises it on every call.
     */
    private val isShotAllowed = IsShotAllowedMessage()

    /**
     * Recomputed on each read from the current barrel parameters, so it reflects where the barrel
     * is at the moment of the shot.
     */
    private val canShoot: Boolean
        get() {
            val barrelParams = gunParamsCalculator.getBarrelParams()
            return BattleUtils.isBarrelOutsideStaticGeometry(tankBody.body, barrelParams)
        }

    val isTriggerPulled get() = trigger.isPulled

    /**
     * Sets reload time, speed levels and config, then builds the machine; the reload sound
     * duration is used only for that build.
     */
    fun init(reloadTimeMs: Int, reloadSoundDurationMs: Int, artilleryCC: ArtilleryCC) {
        reloadTimeMillis = reloadTimeMs
        speedsCount = artilleryCC.speedsCount
        this.artilleryCC = artilleryCC
        fsm = createStateMachine(reloadSoundDurationMs)
    }

    override fun initComponent() {
        trigger = entity.getComponent()
        gunParamsCalculator = entity.getComponent()
        tankBody = entity.getComponent<TankBodyComponent>().tankBody
        with(entity) {
            on<WeaponEnabledMessage> {
                start()
            }
            on<WeaponDisabledMessage> {
                stop()
            }
            on<WeaponReloadTimeChanged> {
                // Stored before the event so that reloadTimeMillis and the value carried by the
                // event agree.
                reloadTimeMillis = it.actualReloadTimeMs
                fsm.handleEvent(ArtilleryEvent.ReloadTimeChanged(reloadTimeMillis))
            }
            on<WeaponBuffedMessage> {
                isBuffed = it.buffed
                fsm.handleEvent(if (it.buffed) ArtilleryEvent.Buffed else ArtilleryEvent.BuffExpired)
            }
            on<EnableStunEffect> {
                fsm.handleEvent(ArtilleryEvent.Stunned)
            }
            on<DisableStunEffect> {
                fsm.handleEvent(ArtilleryEvent.StunExpired)
            }
        }
    }

    private fun start() {
        world.addTickFunction(this)
        // The tick function is registered before the machine starts, and stop undoes both steps in
        // reverse order.
        fsm.start(0, ArtilleryEvent.Companion)
    }

    private fun stop() {
        fsm.stop(ArtilleryEvent.Companion)
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        logic?.update()
    }

    fun setLogic(logic: ArtilleryLogic) {
        this.logic = logic
    }

    fun clearLogic() {
        logic = null
    }

    fun isShotAllowed(): Boolean {
        // The reply is read from the same message object after send returns, with the current game
        // time set first.
        isShotAllowed.init(world.gameTime)
        entity.send(isShotAllowed)
        return isShotAllowed.allowed
    }

    private fun shoot(shotPower: Float) {
        // A ShotMessage carrying the raw, unrounded power is sent for every shot, including dummy
        // ones.
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(0, shotPower))
        // If the barrel is inside static geometry, no shell is created; a dummy shot is sent
        // instead.
        if (canShoot) {
            entity.send(CreateArtilleryShellMessage.get(lastShellId++, discretePower(shotPower)))
        } else {
            entity.send(DummyShotMessage.get(0))
        }
    }

    // Rounds the power down to one of speedsCount discrete levels
    private fun discretePower(shotPower: Float): Float {
        // For example, with speedsCount 4 a power of 0.7 gives 2.8, truncated to 2, so 0.5; a
        // power of 1 stays 1. With the default count of 1, any power below 1 becomes 0.
        return (shotPower * speedsCount).toInt().toFloat() / speedsCount
    }

    private fun createStateMachine(reloadSoundDurationMs: Int): StateMachine<ArtilleryEvent> {
        val beep2Duration = 1300
        // The anticipation time is the reload sound length minus 1300 ms, floored at 0; for
        // example, 2000 ms gives 700 and 1000 ms gives 0.
        var anticipationTime = reloadSoundDurationMs - beep2Duration
        if (anticipationTime < 0) {
            anticipationTime = 0
        }
        val builder = StateMachineBuilderImpl<ArtilleryEvent>()
        builder.traceTransitions()
        val ready = builder.addState(ReadyToShootState(this))
        val charging = builder.addState(ChargeState(this))
        val reloading = builder.addState(ReloadState(this, anticipationTime))
        val pausedReloading = builder.addState(ReloadPauseState())
        builder.from(ready) {
            on(charging, ArtilleryEvent.Charge::class)
            on(reloading, ArtilleryEvent.Reload::class)
        }
        // A stun or a buff during charging drops the gun back to ready without firing through
        // these transitions.
        builder.from(charging) {
            on(reloading, ArtilleryEvent.Reload::class)
            on(ready, ArtilleryEvent.Stunned::class)
            on(ready, ArtilleryEvent.Buffed::class)
        }
        // A stun pauses the reload, and StunExpired resumes it from the paused state; BuffExpired
        // skips straight to ready from either reload state.
        builder.from(reloading) {
            on(ready, ArtilleryEvent.Complete::class)
            on(ready, ArtilleryEvent.BuffExpired::class)
            on(pausedReloading, ArtilleryEvent.Stunned::class)
        }
        builder.from(pausedReloading) {
            on(reloading, ArtilleryEvent.StunExpired::class)
            on(ready, ArtilleryEvent.BuffExpired::class)
        }
        return builder.build("")
    }

    fun startCharging() {
        entity.send(StartChargeMessage)
    }

    fun stopCharging() {
        entity.send(StopChargeMessage)
    }

    fun doFullPowerShot() {
        // Because 1 times n divided by n is 1, a full-power shot always keeps power 1 after
        // rounding.
        shoot(1f)
    }

    fun doChargedShot(charge: Float) {
        shoot(charge)
    }

    fun playReloadSound() {
        entity.send(PlayReloadSoundMessage)
    }

}
