/*
 * Holds the maximum slope angle in radians and its precomputed cosine.
 */
package alternativa.tanks.battle.objects.tank

import kotlin.math.cos

object TankConst {
    const val MAX_SLOPE_ANGLE = 1.0471976f
    val MAX_SLOPE_ANGLE_COS = cos(MAX_SLOPE_ANGLE.toDouble()).toFloat()
}
