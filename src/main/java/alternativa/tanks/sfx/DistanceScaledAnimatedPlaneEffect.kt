/*
 * An animated plane that, after the base animation step, adds to its scale in proportion to its
 * distance from the camera beyond 3000 units.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool

class DistanceScaledAnimatedPlaneEffect(pool: Pool) : AnimatedPlaneEffect(pool) {

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (super.play(timeDeltaMs, camera)) {
            planePosition.init(plane.x, plane.y, plane.z)
            val dist = camera.position.distance(planePosition)
            if (dist > MIN_DISTANCE) {
                // At 5000 units, this call adds 1.0 to the scale.
                scale += dist * SCALE_COEFFICIENT
            }
            return true
        }
        return false
    }

    companion object {
        /**
         * A scratch vector shared by all instances.
         */
        private val planePosition = Vector3()
        private const val MIN_DISTANCE = 3000f
        private const val SCALE_COEFFICIENT = 0.0002f
    }
}
