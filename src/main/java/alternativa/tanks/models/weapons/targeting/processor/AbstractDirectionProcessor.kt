/*
 * Base for direction processors: subclasses supply the collision filter and call raycast from
 * process. raycast picks the ray origin, casts up to maxDistance through the collision detector
 * and reports each cast to the optional debugger.
 */
package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.physics.TanksCollisionDetector

abstract class AbstractDirectionProcessor(
        var maxDistance: Float,
        private val collisionDetector: TanksCollisionDetector,
        private var shotFromMuzzle: Boolean = false,
        private val raycastDebugger: RaycastDebugger? = null
) : TargetingDirectionProcessor {

    abstract val filter: IRayCollisionFilter

    companion object {
        private const val COS_ALMOST_ZERO_ANGLE = 0.9999
    }

    /**
     * Starts from the muzzle only when shotFromMuzzle is set and the requested direction differs
     * noticeably from the gun's own direction; otherwise it starts from the barrel origin.
     */
    protected fun raycast(gunParams: GlobalGunParams, direction: Vector3, result: RayHit): Boolean {
        val origin = if (shotFromMuzzle && !gunParams.direction.directionsAreEqual(direction)) {
            gunParams.muzzlePosition
        } else {
            gunParams.barrelOrigin
        }
        val hasHits = collisionDetector.raycast(origin, direction, maxDistance, 8, result, filter)
        // The debugger gets the hit only when the cast found one, and null otherwise.
        raycastDebugger?.debugRaycast(origin, direction, maxDistance, if (hasHits) result else null)
        return hasHits
    }

    /**
     * Treats the dot product as the cosine of the angle between the vectors, which holds only for
     * unit vectors; a threshold of 0.9999 counts angles below about 0.8 degrees as equal.
     */
    private fun Vector3.directionsAreEqual(direction: Vector3): Boolean {
        return (x * direction.x + y * direction.y + z * direction.z > COS_ALMOST_ZERO_ANGLE)
    }
}
