/*
 * Reports the local turret's state to a callback while the tank is in battle. Add and remove
 * messages register and unregister this component as a tick function. Each tick compares the live
 * Turret against the last snapshot sent and either sends or adds the elapsed time toward the
 * forced resend. A full-state correction forces an immediate send. init must supply the callback
 * before the first send, or the lateinit access throws.
 */
package alternativa.tanks.models.tank

import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import kotlin.math.abs

/**
 * Sends turret state through Callback when it drifts from the last sent snapshot, and at least
 * every MAX_INTERVAL_MS. It ticks before physics, and only while the tank is in battle.
 */
class LocalTurretStateUpdater : EntityComponent(), TickFunction {
    interface Callback {
        fun update(time: Int, incarnation: Short, state: TurretStateCommand)
    }
    
    /**
     * Set only through init; the tick, send and correction paths all read it.
     */
    private lateinit var callback: Callback
    
    private lateinit var tankComponent: TankComponent
    private lateinit var turret: Turret
    /**
     * Grows by deltaMillis only on ticks that do not send, and is reset to zero by every send and
     * by entering battle.
     */
    private var msSinceLastUpdate = 0
    
    /**
     * One instance is reused for every send, so the callback receives the same object each time
     * and later sends overwrite its fields.
     */
    private val lastSentState = TurretStateCommand()
    
    fun init(callback: Callback) {
        this.callback = callback
    }
    
    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        turret = entity.getComponent(Turret::class)
        entity.on(AddToBattleMessage::class) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { removeFromBattle(it) }
        entity.on(FullStateCorrectionMessage::class) {
            sendUpdate()
        }
    }
    
    private fun addToBattle(m: AddToBattleMessage) {
        // Resetting the timer and snapshot on entry makes the first tick compare against the
        // current turret, so entering battle alone does not trigger a send.
        msSinceLastUpdate = 0
        saveTurretState()
        world.addTickFunction(this)
    }
    
    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }
    
    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS
    
    private fun saveTurretState() {
        lastSentState.controlType = turret.realControlType
        lastSentState.controlInput = turret.realControlInput
        lastSentState.direction = turret.direction
        lastSentState.rotationSpeedNumber = 3
    }
    
    override fun tick(time: Int, deltaMillis: Int) {
        // Example with 16 ms ticks and a still turret: the counter reaches 2000 after 125 ticks,
        // and the next tick sends, so the gap is at most MAX_INTERVAL_MS plus one tick.
        if (turretStateChanged() || msSinceLastUpdate >= MAX_INTERVAL_MS) {
            sendUpdate()
        } else {
            msSinceLastUpdate += deltaMillis
        }
    }
    
    private fun sendUpdate() {
        msSinceLastUpdate = 0
        saveTurretState()
        callback.update(world.physicsTime, tankComponent.incarnationId, lastSentState)
    }
    
    /**
     * The checks run from coarse to fine. A change of control type always counts. Under
     * ROTATION_DIRECTION any change in input counts. Under other types the input is compared as an
     * angle with a tolerance of about 5 degrees. Finally the turret direction must drift more than
     * about 30 degrees.
     */
    private fun turretStateChanged(): Boolean {
        val controlType = lastSentState.controlType
        if (controlType != turret.realControlType) {
            return true
        }
        if (controlType === TurretControlType.ROTATION_DIRECTION) {
            if (lastSentState.controlInput != turret.realControlInput) {
                return true
            }
        } else {
            // Example: the live input is 1.00 and the sent input is 0.95, giving a delta of 0.05,
            // which is below 0.0873, so there is no send on this check.
            if (abs(clampAngleDelta(turret.realControlInput, lastSentState.controlInput)) > MAX_TARGET_DIRECTION_DELTA) {
                return true
            }
        }
        return abs(clampAngleDelta(turret.direction, lastSentState.direction)) > MAX_DIRECTION_DELTA
    }
    
    companion object {
        // about 5 degrees in radians
        private const val MAX_TARGET_DIRECTION_DELTA = 0.08726646f
        // about 30 degrees in radians
        private const val MAX_DIRECTION_DELTA = 0.5235988f
        private const val MAX_INTERVAL_MS = 2_000
    }
}
