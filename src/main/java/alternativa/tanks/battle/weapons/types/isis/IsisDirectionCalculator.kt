/*
 * Builds candidate aiming directions inside a cone around the gun barrel. getDirections samples an
 * 11 by 11 grid on a plane one unit ahead of the barrel, spanned by the elevation axis and a
 * perpendicular up vector. It normalises each grid point and keeps only those within half the cone
 * angle. It then appends the preferred direction with a bonus weight if that direction is set and
 * inside the cone. upDirection and test are scratch fields shared by every call.
 */
package alternativa.tanks.battle.weapons.types.isis

import alternativa.math.Vector3
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirectionCalculator
import kotlin.math.acos
import kotlin.math.sqrt
import kotlin.math.tan

class IsisDirectionCalculator(
    coneAngle: Float,
    private val preferredDirectionBonus: Float = 10f
) : TargetingDirectionCalculator {
    companion object {
        private const val SIDE_POINTS_COUNT = 11
    }

    private val upDirection = Vector3(0f, 0f, 0f)
    private val test = Vector3(0f, 0f, 0f)

    private val halfAngle = coneAngle / 2f
    /**
     * Width of the cone's cross-section at unit distance. For example, a cone angle of 0.5 rad
     * gives 2·tan(0.25) ≈ 0.51.
     */
    private val unitBaseSize = 2f * tan(halfAngle)

    var preferredDirection: Vector3? = null

    override fun getDirections(gunParams: GlobalGunParams): MutableList<TargetingDirection> {
        val directionList = ArrayList<TargetingDirection>()

        // upDirection = elevationAxis x direction
        val elevationAxis = gunParams.elevationAxis
        val gunDirection = gunParams.direction
        // Cross product of the elevation axis and the gun direction, giving the vertical axis of
        // the sampling grid.
        upDirection.x = elevationAxis.y * gunDirection.z - elevationAxis.z * gunDirection.y
        upDirection.y = elevationAxis.z * gunDirection.x - elevationAxis.x * gunDirection.z
        upDirection.z = elevationAxis.x * gunDirection.y - elevationAxis.y * gunDirection.x

        // Eleven points per side leave ten gaps, so offsets run from -unitBaseSize/2 to
        // +unitBaseSize/2 in steps of unitBaseSize/10.
        val step: Float = unitBaseSize / (SIDE_POINTS_COUNT - 1)
        var up: Float = -unitBaseSize * 0.5f
        for (i in 0 until SIDE_POINTS_COUNT) {
            var side: Float = -unitBaseSize * 0.5f
            for (j in 0 until SIDE_POINTS_COUNT) {
                test.init(gunParams.direction)

                test.x = test.x + upDirection.x * up
                test.y = test.y + upDirection.y * up
                test.z = test.z + upDirection.z * up

                test.x = test.x + gunParams.elevationAxis.x * side
                test.y = test.y + gunParams.elevationAxis.y * side
                test.z = test.z + gunParams.elevationAxis.z * side

                val lengthSqr = test.x * test.x + test.y * test.y + test.z * test.z
                // A zero vector cannot be normalised, so it falls back to (1, 0, 0).
                if (lengthSqr == 0f) {
                    test.x = 1f
                } else {
                    val invLength = 1f / sqrt(lengthSqr)
                    test.x = test.x * invLength
                    test.y = test.y * invLength
                    test.z = test.z * invLength
                }

                val angle = angleBetween(test, gunParams.direction)
                // Corners of the square grid lie outside the round cone and are dropped here. The
                // centre point has angle 0 and is always kept.
                if (angle <= halfAngle) {
                    directionList += TargetingDirection(test, angle, Float.MAX_VALUE)
                }
                side += step
            }
            up += step
        }

        // Passes preferredDirectionBonus as the weight, which the grid directions do not get.
        preferredDirection?.let { direction ->
            val angle = angleBetween(direction, gunParams.direction)
            if (angle <= halfAngle) {
                val weight = preferredDirectionBonus
                directionList += TargetingDirection(direction, angle, Float.MAX_VALUE, weight)
            }
        }

        return directionList
    }

    /**
     * Expects unit vectors. The dot product is capped at 1 because rounding can push it slightly
     * above 1, and acos would then return NaN.
     */
    private fun angleBetween(v1: Vector3, v2: Vector3) =
        acos((v1.x * v2.x + v1.y * v2.y + v1.z * v2.z).coerceAtMost(1f))
}
