/*
 * Keeps the beam on a target. Entry needs a TargetLockedEvent; the state then picks heal or damage
 * mode for the target, sets that drain speed and counts how many ticks the current energy pays
 * for. Each update sends at most one TickMessage per interval and re-aims at the target from
 * ctx.findTarget. It exits on trigger release, on target loss, or when both energy and ticks run
 * out.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisActiveState
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.NoEnergyEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLostEvent
import alternativa.tanks.battle.weapons.types.isis.messages.TickMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.fsm.FsmState

/**
 * Handles state when target is locked.
 */
class TargetLockedState(private val ctx: IsisContext, private val tickIntervalMs: Int) : FsmState<Any>(),
        IsisStateLogic {
    companion object {
        /**
         * Scratch vector shared by all instances; globalToLocal overwrites it in each updateTarget
         * call before it goes to ctx.updateTarget.
         */
        private val localHitPoint = Vector3()
    }

    // Time of the next tick.
    private var nextTickTime: Int = 0
    // Number of remaining ticks.
    private var ticksLeft: Int = 0
    private var activeState = IsisActiveState.DAMAGE

    override fun enter(e: Any) {
        // Any other event throws, because the state needs the body and hit point to start.
        val event = e as? TargetLockedEvent ?: throw IllegalArgumentException("Wrong event $e")
        ctx.setStateLogic(this)
        updateTarget(event.targetBody, event.hitPoint)
    }

    /**
     * Updates the remaining tick count for the given energy change, limited by the tick count of the full capacity.
     */
    fun updateTicksCount(energyDelta: Float, changeSpeed: Float, capacity: Float) {
        // Both counts use changeSpeed as given; e.g. capacity 1000, delta 150, speed 100 and 500
        // ms ticks give 20 and 3, so a ticksLeft of 5 becomes min(max(8, 3), 20) = 8.
        val capacityTicks = getTicks(capacity, changeSpeed)
        val deltaTicks = getTicks(energyDelta, changeSpeed)
        // If ticksLeft is Integer.MAX_VALUE the sum wraps negative, and the max falls back to
        // deltaTicks.
        ticksLeft = Math.min(Math.max(ticksLeft + deltaTicks, deltaTicks), capacityTicks)
    }

    private fun updateTarget(targetBody: Body, hitPoint: Vector3) {
        val entity = targetBody.tank as BattleEntity
        // Mode, tick budget and tick timer are recomputed only when the target entity changes, so
        // re-aiming at the same target keeps the running schedule.
        if (entity != ctx.currentTarget) {
            updateWeaponStateParams(entity)
        }
        targetBody.globalToLocal(hitPoint, localHitPoint)
        ctx.updateTarget(entity, localHitPoint)
    }

    private fun updateWeaponStateParams(target: BattleEntity) {
        activeState = ctx.getActiveState(target)
        val energy = ctx.energy
        val energyDrainSpeed = getEnergyDrainSpeed(activeState)
        // The speed is negated because getTicks counts only for a positive speed; e.g. energy
        // 1000, speed -100 and 500 ms ticks give 1000 * 10 / 500 = 20 ticks.
        ticksLeft = getTicks(energy, -energyDrainSpeed)
        nextTickTime = ctx.currentTime + tickIntervalMs
        ctx.setEnergyChangeSpeed(energyDrainSpeed)
    }

    private fun getTicks(energy: Float, energyDrainSpeed: Float): Int {
        return if (energyDrainSpeed > 0) {
            (1000 * (energy / energyDrainSpeed) / tickIntervalMs).toInt()
        } else {
            // A speed of zero or below gives an unbounded tick count.
            Integer.MAX_VALUE
        }
    }

    private fun getEnergyDrainSpeed(activeState: IsisActiveState) = when (activeState) {
        IsisActiveState.HEAL -> ctx.dischargeHealingSpeed
        IsisActiveState.DAMAGE -> ctx.dischargeDamageSpeed
    }

    override fun update() {
        if (!ctx.isTriggerPulled) {
            exit(StopEvent)
            return
        }

        if (ticksLeft > 0) {
            val currentTime = ctx.currentTime
            if (currentTime >= nextTickTime) {
                // The next tick is timed from now, so a late frame delays later ticks instead of
                // firing a backlog.
                ticksLeft--
                nextTickTime = currentTime + tickIntervalMs
                ctx.sendEntityMessage(TickMessage)
            }
        }
        // The exit for lack of energy waits until the counted ticks are spent; with an unbounded
        // count it never happens here.
        if (ctx.energy <= 0 && ticksLeft == 0) {
            exit(NoEnergyEvent)
        } else {
            scanTargets()
        }
    }

    private fun scanTargets() {
        val hit = ctx.findTarget()
        if (hit === null) {
            exit(TargetLostEvent)
        } else {
            updateTarget(hit.shape.body, hit.position)
        }
    }

    private fun exit(event: Any) {
        // The target is cleared before the transition, with the flag true only for a lost target.
        ctx.clearCurrentTarget(event is TargetLostEvent)
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }

    override fun reconfigure() {
        // Restores the drain for the cached mode, then, if a target remains, reads its mode again
        // and resets ticks and the timer.
        ctx.setEnergyChangeSpeed(getEnergyDrainSpeed(activeState))
        val currentTarget = ctx.currentTarget
        if (currentTarget != null) {
            updateWeaponStateParams(currentTarget)
        }
    }
}
