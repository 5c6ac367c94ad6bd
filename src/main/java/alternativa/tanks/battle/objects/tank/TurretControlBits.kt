/*
 * Turret control flags as distinct powers of two, combinable in one bitmask.
 */
package alternativa.tanks.battle.objects.tank

object TurretControlBits {
    const val TURRET_LEFT_BIT = 1
    const val TURRET_RIGHT_BIT = 2

    const val TURRET_AUTO_ROTATE_BIT = 4
}
