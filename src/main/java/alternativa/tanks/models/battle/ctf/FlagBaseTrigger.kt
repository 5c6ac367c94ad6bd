/*
 * Tracks whether a body is inside a flag base's capture zone and reports entering and leaving to a
 * listener. A body is inside when it lies within a sphere around the base centre and the point on
 * the static ground below it has a clear line to a point above the base. The zone state is a
 * single flag per trigger, so one trigger follows one body, and reset clears it without notifying
 * the listener.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.triggers.Trigger

class FlagBaseTrigger(center: Vector3,
                      radius: Float,
                      private val flagBaseTriggerListener: FlagBaseTriggerListener,
                      private val collisionDetector: CollisionDetector) : Trigger {
    /**
     * Cloned so that later changes to the caller's vector do not move the zone.
     */
    private val center = center.clone()
    private val radiusSquared = radius * radius
    private var inZone = false

    fun reset() {
        inZone = false
    }

    override fun checkTrigger(body: Body) {
        // This may already switch the zone state and notify the listener, and the sphere test
        // below then works from the updated state.
        checkMineRestrictionZone(body)

        val pos = body.state.position
        val dx = pos.x - center.x
        val dy = pos.y - center.y
        val dz = pos.z - center.z

        val distanceSquared = dx * dx + dy * dy + dz * dz

        if (inZone) {
            // Leaving needs only the sphere test, while entering also needs the ground check, so
            // an entered body stays inside until it leaves the sphere.
            if (distanceSquared > radiusSquared) {
                inZone = false
                flagBaseTriggerListener.onLeaveFlagBaseZone(body)
            }
        } else {
            // The edge counts as inside: with a radius of 500, a body at dx 300, dy 400, dz 0
            // gives 250000, which equals radiusSquared.
            if (distanceSquared <= radiusSquared && isGroundPointInCapturingZone(pos)) {
                inZone = true
                flagBaseTriggerListener.onEnterFlagBaseZone(body)
            }
        }
    }

    private fun checkMineRestrictionZone(body: Body) {
        val tankPosition = body.state.position
        // The 3D distance is compared with the radius, as in checkTrigger.
        val withinSphere = tankPosition.squaredDistance(center) <= radiusSquared
        if (inZone) {
            // Unlike checkTrigger, this also reports leaving when the ground check fails while the
            // body is still within the sphere.
            if (!withinSphere || !isGroundPointInCapturingZone(tankPosition)) {
                inZone = false
                flagBaseTriggerListener.onLeaveFlagBaseZone(body)
            }
        } else {
            if (withinSphere && isGroundPointInCapturingZone(tankPosition)) {
                inZone = true
                flagBaseTriggerListener.onEnterFlagBaseZone(body)
            }
        }
    }

    // The ground point below the tank counts only if nothing static lies between it and the point above the flag base.
    private fun isGroundPointInCapturingZone(tankPosition: Vector3): Boolean {
        val flagBasePoint = Vector3(center.x, center.y, center.z + FLAG_VISOR_HEIGHT)
        // Casts straight down from the tank against static geometry only; with no ground below,
        // the tank is never in the zone.
        val isHit = collisionDetector.raycastStatic(tankPosition, Vector3.DOWN, 1e10f, 16, rayHit)
        if (isHit) {
            // The hit point is lifted slightly so that the second cast does not stop on the
            // surface it came from.
            val position = rayHit.position.apply { z += 0.1f }
            val ray = position.subtract(flagBasePoint)
            // Casts from above the base toward the lifted ground point along the vector between
            // them, so any static hit blocks the capture.
            val noGroundBetweenPoints = !collisionDetector.raycastStatic(flagBasePoint, ray, 1f, 16, rayHit)
            // The hit object is shared by all triggers, so it is cleared before it is used again.
            rayHit.clear()
            return noGroundBetweenPoints
        }
        return false
    }

    companion object {
        private const val FLAG_VISOR_HEIGHT = 250f

        private val rayHit = RayHit()
    }
}
