/*
 * Keeps chassis input as flags in one integer through EnhancedBitMask. Each Boolean property is
 * bound to one ControlBits value, and changeCallback goes to the base class.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.EnhancedBitMask
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_BACK_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_FORWARD_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_LEFT_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_REVERSE_BACK_TURN_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_RIGHT_BIT
import alternativa.tanks.toInt

class ChassisControlState(changeCallback: (() -> Unit)? = null) : EnhancedBitMask(0, changeCallback) {
    var forward by bitMask(CHASSIS_FORWARD_BIT)
    var back by bitMask(CHASSIS_BACK_BIT)
    var left by bitMask(CHASSIS_LEFT_BIT)
    var right by bitMask(CHASSIS_RIGHT_BIT)

    var reverseBackTurn by bitMask(CHASSIS_REVERSE_BACK_TURN_BIT)

    /**
     * Drops the four movement flags and keeps only reverseBackTurn, e.g. bits 21 (forward 1, left
     * 4, reverse 16) become 16.
     */
    fun clearMovement() {
        val reverseBit = if (reverseBackTurn) CHASSIS_REVERSE_BACK_TURN_BIT else 0
        bits = reverseBit
    }

    /**
     * Forward minus back as integers, so holding both keys cancels to zero.
     */
    val movementDirection: Int get() = forward.toInt() - back.toInt()

    /**
     * Left minus right, so a positive value means left and holding both gives zero.
     */
    val turnDirection: Int get() = left.toInt() - right.toInt()
}
