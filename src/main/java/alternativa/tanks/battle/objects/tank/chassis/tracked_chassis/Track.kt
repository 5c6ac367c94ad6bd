/*
 * Models one tank track as a row of downward suspension rays spread along the body's Y axis, all
 * sharing one set of SuspensionParams. Each step, calculateSuspensionContacts updates every ray
 * and pushes the body with each touching ray's spring force. The same pass fills the contact
 * count, the mean ground velocity and each ray's relative speed, which the other members and
 * callers then read.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.isTankBody
import kotlin.math.sqrt

class Track(
    val body: Body,
    val numRays: Int, // Количество точек подвеса
    centerPosition: Vector3,
    length: Float,
    val suspensionParams: SuspensionParams,
) {
    val rays: Array<SuspensionRay>
    var numContacts = 0
    val averageSurfaceVelocity = Vector3()

    init {
        // Expects numRays of at least 2, since one ray would divide by zero. For example, length 4
        // with 5 rays gives a step of 1, so the origins sit at center.y +2, +1, 0, -1 and -2.
        val deltaY = length / (numRays - 1)
        rays = Array(numRays) { i ->
            val rayGlobalOrigin = Vector3(
                centerPosition.x,
                centerPosition.y + 0.5f * length - i * deltaY,
                centerPosition.z
            )
            SuspensionRay(body, rayGlobalOrigin, Vector3.DOWN, suspensionParams)
        }
    }

    fun setCollisionGroup(value: Int) = rays.forEach { it.collisionGroup = value }

    fun hasContactsWithStatic(): Boolean {
        // rayHit is read only after hasCollision short-circuits, so the answer reflects the most
        // recent calculateSuspensionContacts pass.
        return rays.any { it.hasCollision && !it.rayHit.shape.body.isTankBody }
    }

    fun calculateSuspensionContacts(dt: Float) {
        numContacts = 0
        averageSurfaceVelocity.x = 0f
        averageSurfaceVelocity.y = 0f
        averageSurfaceVelocity.z = 0f
        val velocity = body.state.velocity

        for (i in 0 until numRays) {
            val ray = rays[i]
            ray.update(dt)
            if (ray.hasCollision) {
                numContacts++
                // Прикладываем силу пружины
                body.addWorldForce(ray.globalOrigin, ray.globalDirection, -ray.springForce)
                averageSurfaceVelocity.x += ray.contactVelocity.x
                averageSurfaceVelocity.y += ray.contactVelocity.y
                averageSurfaceVelocity.z += ray.contactVelocity.z

                // Скорость относительно скорости точки столкновения
                var vx = velocity.x - ray.contactVelocity.x
                var vy = velocity.y - ray.contactVelocity.y
                var vz = velocity.z - ray.contactVelocity.z
                ray.speed = sqrt(vx * vx + vy * vy + vz * vz)
            } else {
                ray.speed = 0f
            }
        }
        // Dividing only above one contact leaves the zero vector when nothing touches, and with a
        // single contact the sum already equals the mean.
        if (numContacts > 1) {
            averageSurfaceVelocity.x /= numContacts
            averageSurfaceVelocity.y /= numContacts
            averageSurfaceVelocity.z /= numContacts
        }
    }

}
