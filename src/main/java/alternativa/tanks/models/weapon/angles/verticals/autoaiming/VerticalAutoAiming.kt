/*
 * Holds upward and downward elevation angles with a ray count for each and derives the angular
 * step between neighbouring rays; the companion builds instances by turning each angle into a ray
 * count from either a fixed density or a distance-based density.
 */
package alternativa.tanks.models.weapon.angles.verticals.autoaiming

import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

data class VerticalAutoAiming(val elevationAngleUp: Float, val numRaysUp: Int, val elevationAngleDown: Float,
                              val numRaysDown: Int) {

    val maxAngle: Float
        get() = max(elevationAngleUp, elevationAngleDown)

    /**
     * With an angle of 0.1 spread over 46 rays, the step is about 0.00217.
     */
    val angleStepUp: Float
        get() = elevationAngleUp / numRaysUp

    val angleStepDown: Float
        get() = elevationAngleDown / numRaysDown

    companion object {

        private val MAXIMUM_RAYS_PER_RADIAN = 458.3662f
        private val MIN_TANK_SIZE = 90f

        fun create(elevationAngleUp: Float, elevationAngleDown: Float): VerticalAutoAiming {
            return VerticalAutoAiming(elevationAngleUp, getNumRays(elevationAngleUp), elevationAngleDown,
                    getNumRays(elevationAngleDown))
        }

        fun create(elevationAngleUp: Float, elevationAngleDown: Float, fullDamageDistance: Float): VerticalAutoAiming {
            return VerticalAutoAiming(elevationAngleUp, getNumRays(elevationAngleUp, fullDamageDistance),
                    elevationAngleDown, getNumRays(elevationAngleDown, fullDamageDistance))
        }

        private fun getNumRays(angle: Float): Int {
            // For an angle of 0.1, this gives ceil(45.84), which is 46 rays.
            return ceil(angle * MAXIMUM_RAYS_PER_RADIAN).toInt()
        }

        private fun getNumRays(angle: Float, distance: Float): Int {
            return ceil(angle * calculateRaysPerRadian(distance)).toInt()
        }

        // Ray density such that a tank of MIN_TANK_SIZE at the given distance is not missed, capped at the maximum
        private fun calculateRaysPerRadian(distance: Float): Float {
            // At a distance of 1000, atan(0.045) is about 0.045, which gives about 11.1 rays per
            // radian; density grows with distance, and from about 41,250 onward the cap applies.
            return min(MAXIMUM_RAYS_PER_RADIAN,
                    (1 / (2 * atan(MIN_TANK_SIZE / (2 * distance)))).toFloat())
        }
    }
}
