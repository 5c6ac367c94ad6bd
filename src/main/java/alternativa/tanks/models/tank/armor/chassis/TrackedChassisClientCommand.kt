/*
 * Packs a tracked chassis control state into one byte of direction bits plus an unsigned turn
 * speed, and unpacks it again. Both init overloads overwrite the fields and return the same
 * command. toClient decodes into one state object shared by all instances, so each call overwrites
 * what earlier calls returned.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import kotlin.math.abs

class TrackedChassisClientCommand(
    var control: Byte = 0,
    // модуль скорости поворота
    var turnSpeedNumber: Byte = 0
) {
    fun init(control: Byte, turnSpeedNumber: Byte): TrackedChassisClientCommand {
        this.control = control
        this.turnSpeedNumber = turnSpeedNumber
        return this
    }

    /**
     * The sign of moveForward and turnLeftSpeed picks one bit each, and the size of the turn goes
     * to turnSpeedNumber; turnLeftSpeed -3 sets bit 8 and speed 3.
     */
    fun init(state: TrackedChassisControlState): TrackedChassisClientCommand {
        var control = 0
        control = if (state.moveForward > 0) control or CHASSIS_FORWARD_BIT else control
        control = if (state.moveForward < 0) control or CHASSIS_BACK_BIT else control
        control = if (state.turnLeftSpeed > 0) control or CHASSIS_LEFT_BIT else control
        control = if (state.turnLeftSpeed < 0) control or CHASSIS_RIGHT_BIT else control
        control = if (state.reverseBackTurn) control or CHASSIS_REVERSE_BACK_TURN_BIT else control
        this.control = control.toByte()
        turnSpeedNumber = abs(state.turnLeftSpeed).toByte()
        return this
    }

    fun toClient(): TrackedChassisControlState {
        // If both opposite bits are set, or neither, the axis decodes to 0.
        cachedClientState.moveForward = if (control.toInt() and CHASSIS_FORWARD_BIT != 0 && control.toInt() and CHASSIS_BACK_BIT == 0) 1 else 0
        if (control.toInt() and CHASSIS_FORWARD_BIT == 0 && control.toInt() and CHASSIS_BACK_BIT != 0) {
            cachedClientState.moveForward = -1
        }
        cachedClientState.turnLeftSpeed = if (control.toInt() and CHASSIS_LEFT_BIT != 0 && control.toInt() and CHASSIS_RIGHT_BIT == 0) turnSpeedNumber.toInt() else 0
        if (control.toInt() and CHASSIS_LEFT_BIT == 0 && control.toInt() and CHASSIS_RIGHT_BIT != 0) {
            // Puts the sign back, so bit 8 with speed 3 gives -3.
            cachedClientState.turnLeftSpeed = -turnSpeedNumber
        }
        cachedClientState.reverseBackTurn = control.toInt() and CHASSIS_REVERSE_BACK_TURN_BIT != 0
        return cachedClientState
    }

    companion object {
        private const val CHASSIS_FORWARD_BIT = 1
        private const val CHASSIS_BACK_BIT = 2
        private const val CHASSIS_LEFT_BIT = 4
        private const val CHASSIS_RIGHT_BIT = 8
        private const val CHASSIS_REVERSE_BACK_TURN_BIT = 16

        /**
         * Reused by every toClient call, so a kept result changes on the next decode.
         */
        private val cachedClientState = TrackedChassisControlState()
    }
}
