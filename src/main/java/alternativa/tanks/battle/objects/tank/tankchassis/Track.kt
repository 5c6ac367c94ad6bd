/*
 * Models one track as a row of suspension rays spread along the body's y axis. Each step it
 * applies every contacting ray's spring force to the body and averages the surface velocity under
 * those contacts. calculateSuspensionContacts is the per-step entry and updates every ray before
 * reading its results.
 */
package alternativa.tanks.battle.objects.tank.tankchassis

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.isTankBody

class Track(val body: Body, val numRays: Int, centerPosition: Vector3, length: Float, val suspensionParams: SuspensionParams) {
    val rays: Array<SuspensionRay>
    val averageSurfaceVelocity = Vector3()
    var numContacts = 0

    init {
        // Rays run from y plus length/2 down to y minus length/2; for example, length 100 with 5
        // rays gives shift 25 and offsets 50, 25, 0, -25, -50.
        val shift = length / (numRays - 1)
        rays = Array(numRays) {
            SuspensionRay(
                    body,
                    Vector3(centerPosition.x, centerPosition.y + 0.5f * length - it * shift, centerPosition.z),
                    Vector3.DOWN,
                    suspensionParams
            )
        }
    }

    fun setCollisionGroup(value: Int) = rays.forEach { ray -> ray.collisionGroup = value }

    /**
     * True when any valid contact rests on a body that is not a tank.
     */
    fun hasContactsWithStatic(): Boolean = rays.any { it.hasCollision && !it.rayHit.shape.body.isTankBody() }

    fun calculateSuspensionContacts(dt: Float) {
        numContacts = 0
        averageSurfaceVelocity.x = 0f
        averageSurfaceVelocity.y = 0f
        averageSurfaceVelocity.z = 0f
        val bodyVelocity = body.state.velocity
        for (ray in rays) {
            ray.update(dt)
            if (ray.hasCollision) {
                // The negative force acts against the downward ray, at the ray's world origin.
                numContacts++
                body.addWorldForce(ray.globalOrigin, ray.globalDirection, -ray.springForce)
                averageSurfaceVelocity.x += ray.contactVelocity.x
                averageSurfaceVelocity.y += ray.contactVelocity.y
                averageSurfaceVelocity.z += ray.contactVelocity.z
                val dx = bodyVelocity.x - ray.contactVelocity.x
                val dy = bodyVelocity.y - ray.contactVelocity.y
                val dz = bodyVelocity.z - ray.contactVelocity.z
                // The hull's speed relative to the surface under this ray.
                ray.speed = Math.sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat()
            } else {
                ray.speed = 0.0f
            }
        }

        // With zero or one contact, the sum is already the average.
        if (numContacts > 1) {
            averageSurfaceVelocity.x /= numContacts
            averageSurfaceVelocity.y /= numContacts
            averageSurfaceVelocity.z /= numContacts
        }
    }
}
