/*
 * Holds shared bonus sizes, offsets and speeds. The bound radius is the half-size diagonal times
 * 1.6: sqrt(2)·75 ≈ 106, so the radius is about 170.
 */
package alternativa.tanks.bonuses

import kotlin.math.cos
import kotlin.math.sqrt

object BonusConst {
    const val ANGULAR_SPEED_Z = 0.1f
    const val BONUS_HALF_SIZE = 75f
    const val BONUS_OFFSET_Z = 450f
    const val PARACHUTE_OFFSET_Z = 50f
    val COS_ONE_DEGREE = cos((Math.PI / 180).toFloat())
    val BOUND_SPHERE_RADIUS = sqrt(2f) * BONUS_HALF_SIZE * 1.6f
}
