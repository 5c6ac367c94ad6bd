/*
 * Keeps two control states: the user state records requested movement bits, and the real state
 * drives the TrackedChassis directions. User changes are copied into the real state only while the
 * lock mask is not locked. When the mask's callback gets true, real movement is cleared; when it
 * gets false, the real bits are reset from the user state. initComponent must run before any
 * real-state change, because the change handler writes to the chassis.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.ChassisControlState
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

class ChassisController : EntityComponent() {

    private lateinit var chassis: TrackedChassis

    val userControlState = ChassisControlState(this::userControlStateChangeHandler)

    val realControlState = ChassisControlState(this::realControlStateChangeHandler)

    /**
     * Assigning realControlState.bits triggers realControlStateChangeHandler, so lock and unlock
     * both reach the chassis.
     */
    private val lockMask = LockMask {
        if (it) {
            realControlState.clearMovement()
        } else {
            realControlState.bits = userControlState.bits
        }
    }

    override fun initComponent() {
        chassis = entity.getComponent(TrackedChassis::class)
    }

    private fun userControlStateChangeHandler() {
        if (lockMask.isNotLocked) {
            realControlState.bits = userControlState.bits
        }
    }

    private fun realControlStateChangeHandler() {
        chassis.movementDirection = realControlState.movementDirection
        chassis.turnDirection = realControlState.turnDirection
        chassis.inverseBackTurnMovement = realControlState.reverseBackTurn
    }

    fun lock(bits: Int) {
        lockMask.lock(bits)
    }

    fun unlock(bits: Int) {
        lockMask.unlock(bits)
    }

    /**
     * The turn speed is written straight to the chassis, so the lock mask does not hold it back.
     */
    fun setControlStateAndTurnSpeed(control: Int, turnSpeedNumber: Int) {
        userControlState.bits = control
        chassis.turnSpeedNumber = turnSpeedNumber
    }
}
