/*
 * Tracks whether a body stands inside a circular zone and calls onEnterZone or onLeaveZone only
 * when that status flips. Being inside needs both a horizontal distance within the radius and a
 * clear static line from a point visitorHeight above the center to the ground below the body.
 */
package alternativa.tanks.battle.triggers

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit

class ZoneTrigger(
    val center: Vector3,
    radius: Float,
    val visitorHeight: Float,
    val collisionDetector: CollisionDetector,
    val onEnterZone: () -> Unit,
    val onLeaveZone: () -> Unit
) : Trigger {

    /**
     * Kept squared so the check needs no square root: radius 5 gives 25, and a body offset by (3,
     * 4) horizontally also gives 25, so it counts as inside.
     */
    private var radiusSquared: Float = radius * radius
    private var inZone: Boolean = false

    fun reset() {
        inZone = false
    }

    override fun checkTrigger(body: Body) {
        val tankPosition = body.state.position
        val inZone = tankPosition.squaredDistanceXY(center) <= radiusSquared && isGroundPointInCapturingZone(tankPosition)
        if (this.inZone != inZone) {
            this.inZone = inZone
            if (inZone) onEnterZone() else onLeaveZone()
        }
    }

    private fun isGroundPointInCapturingZone(tankPosition: Vector3): Boolean {
        val visitorPoint = Vector3(center.x, center.y, center.z + visitorHeight)
        if (collisionDetector.raycastStatic(tankPosition, Vector3.DOWN, 10_000_000_000.0f, 16, rayHit)) {
            rayHit.position.z += 0.1f
            val path = rayHit.position.subtract(visitorPoint)
            val obstacled = collisionDetector.raycastStatic(visitorPoint, path, 1.0f, 16, rayHit)
            rayHit.clear()
            return !obstacled
        }
        return false
    }

    companion object {
        private val rayHit: RayHit = RayHit()
    }
}
