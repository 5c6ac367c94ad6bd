/*
 * Each flag is a distinct power of two, so flags combine by OR without overlap, e.g. forward plus
 * left is 5.
 */
package alternativa.tanks.battle.objects.tank

object ControlBits {
    const val CHASSIS_FORWARD_BIT = 1
    const val CHASSIS_BACK_BIT = 2
    const val CHASSIS_LEFT_BIT = 4
    const val CHASSIS_RIGHT_BIT = 8

    const val CHASSIS_REVERSE_BACK_TURN_BIT = 16
}
