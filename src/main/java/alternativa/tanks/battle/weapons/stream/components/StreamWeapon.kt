/*
 * Models a continuous-fire weapon as a three-state machine (OFF, FIRE, NO_ENERGY) stepped on the
 * fixed-time-step tick, with energy acting as its ammunition. On each tick the current state's
 * handler chooses energyChangeSpeed and may switch state. Energy then moves by that speed times
 * the tick's milliseconds and is clamped to [0, energyCapacity]. While it is in FIRE and allowed
 * to shoot, it sends a TickMessage once per tickIntervalMs, and StartFireMessage and
 * StopFireMessage bracket each firing run. init must set the parameters before AddToBattleMessage,
 * which refills energy and registers the tick function.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.stream.messages.TickMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.streamweapon.ReconfigureStreamWeaponMessage
import kotlin.math.abs

/**
 * Stores weapon energy, process user input and sends messages depending to changes of weapon state.
 * It sends [tick][TickMessage] messages periodically while firing.
 *
 * Messages [StartFireMessage], [StopFireMessage] notify other components about the change of weapon state. At that
 * time [tick][TickMessage] messages are not sent.
 */
class StreamWeapon : EntityComponent(), TickFunction, WeaponStatus {
    override val tickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Resolved in initComponent and read on every tick, so the entity must own a WeaponTrigger.
     */
    private lateinit var trigger: WeaponTrigger
    private var energyCapacity = 0f
    private var energy = 0f
    private var energyChangeSpeed = 0f
    private var energyDrainSpeed = 0f
    private var energyRechargeSpeed = 0f
    private var tickIntervalMs = 0
    private var nextTickTime = 0
    /**
     * Holds the weapon status frozen when a stun starts; weaponStatus reports it during the stun,
     * and energy is restored from it when the stun ends.
     */
    private var stunStatus = 0f
    private var stunned = false
    private var state = StreamWeaponState.OFF

    fun init(energyCapacity: Float, energyRechargeSpeed: Float, energyDrainSpeed: Float, tickIntervalMs: Int) {
        this.energyCapacity = energyCapacity
        this.energyRechargeSpeed = energyRechargeSpeed
        this.energyDrainSpeed = energyDrainSpeed
        this.tickIntervalMs = tickIntervalMs
    }

    override fun initComponent() {
        trigger = entity.getComponent(WeaponTrigger::class)

        entity.run {
            on(AddToBattleMessage::class, 0, false) {
                // Every battle starts with a full charge in OFF, whatever was left from before.
                energy = energyCapacity
                state = StreamWeaponState.OFF
                this@StreamWeapon.world.addTickFunction(this@StreamWeapon)
            }
            on(RemoveFromBattleMessage::class, 0, false) {
                this@StreamWeapon.world.removeTickFunction(this@StreamWeapon)
            }
            on(ReconfigureStreamWeaponMessage::class, 0, false) {
                // Only the drain speed can be changed here; capacity, recharge speed and tick
                // interval keep their init values.
                energyDrainSpeed = it.dischargeSpeed
            }
            on(WeaponBuffedMessage::class, 0, false) {
                if (trigger.isPulled) {
                    // Reset inactive state to instantly resume shooting.
                    state = StreamWeaponState.OFF
                }
                energy = energyCapacity
            }
            on(ResumeToShootingMessage::class, 0, false) {
                if (trigger.isPulled) {
                    // Reset inactive state to instantly resume shooting.
                    state = StreamWeaponState.OFF
                }
            }
            on(EnableStunEffect::class, 0, false) {
                stunStatus = weaponStatus
                stunned = true
            }
            on(DisableStunEffect::class, 0, false) {
                // Restores the energy share saved at stun start, ignoring any recharge or drain
                // during the stun; capacity 1000 and a saved status of 0.4 give 400.
                energy = energyCapacity * stunStatus
                stunned = false
            }
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        when (state) {
            StreamWeaponState.OFF -> updateOffState(time)
            StreamWeaponState.FIRE -> updateFireState(time)
            StreamWeaponState.NO_ENERGY -> updateNoEnergyState()
        }
        // Applied after the state handler, so a speed chosen there takes effect in this same tick;
        // the speed is per millisecond.
        energy += deltaMillis * energyChangeSpeed
        energy = energy.coerceIn(0f, energyCapacity)
    }

    private fun updateOffState(time: Int) {
        energyChangeSpeed = energyRechargeSpeed
        if (trigger.isPulled) {
            if (isShotAllowed(time)) {
                setFireState(time)
            }
        }
    }

    private fun updateFireState(time: Int) {
        energyChangeSpeed = -energyDrainSpeed
        if (trigger.isPulled) {
            if (isShotAllowed(time)) {
                // nextTickTime was set one interval after the start, so with an interval of 100
                // and a start at time 1000 the first TickMessage goes out at time 1100 or later.
                if (time >= nextTickTime) {
                    nextTickTime = time + tickIntervalMs
                    entity.send(TickMessage)
                }
                // Energy is clamped at 0, so this triggers once a tick has drained it to 0. For
                // example, 5 energy left with a drain of 0.5 per ms over a 10 ms tick reaches 0,
                // and the next tick moves to NO_ENERGY.
                if (abs(energy) < EPS) {
                    setNoEnergyState()
                }
                return
            }
        }
        // Reached when the trigger is released or a shot is refused.
        setOffState(wasFiring = true)
    }

    private fun updateNoEnergyState() {
        energyChangeSpeed = energyRechargeSpeed
        // The weapon stays here, recharging, until the trigger is released, so firing needs a
        // fresh pull; StopFireMessage was already sent on entry.
        if (!trigger.isPulled) {
            setOffState(wasFiring = false)
        }
    }

    private fun setOffState(wasFiring: Boolean) {
        state = StreamWeaponState.OFF
        if (wasFiring) {
            entity.send(StopFireMessage)
        }
    }

    private fun setFireState(time: Int) {
        state = StreamWeaponState.FIRE
        // The tick that enters FIRE still recharges; draining begins with the next tick's
        // updateFireState.
        energyChangeSpeed = energyRechargeSpeed
        nextTickTime = time + tickIntervalMs
        entity.send(StartFireMessage)
    }

    private fun setNoEnergyState() {
        state = StreamWeaponState.NO_ENERGY
        entity.send(StopFireMessage)
    }

    private fun isShotAllowed(time: Int): Boolean {
        // Handlers of the sent message decide allowed, which is read back after send returns.
        val message = IsShotAllowedMessage.get(time)
        entity.send(message)
        return message.allowed
    }

    /**
     * A stun freezes the reported value; otherwise it is the energy fraction, so 250 of 1000 gives
     * 0.25.
     */
    override val weaponStatus: Float get() = if (stunned) stunStatus else (energy / energyCapacity).coerceIn(0f, 1f)

    private enum class StreamWeaponState {
        OFF, FIRE, NO_ENERGY
    }

    companion object {
        private const val EPS = 0.001f
    }
}
