/*
 * Casts one suspension ray from a point fixed on the tank body, then turns the hit distance into a
 * spring-damper force and finds the velocity of the surface under the ray. update runs raycast
 * first, and only when the hit counts does it compute the force and the contact velocity. Track
 * then reads springForce, globalOrigin, globalDirection and contactVelocity. The compression from
 * the previous hit is kept between calls for the damping term.
 */
package alternativa.tanks.battle.objects.tank.tankchassis

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsScene
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.tank.TankConst

class SuspensionRay(private val body: Body, origin: Vector3, direction: Vector3, private val suspensionParams: SuspensionParams) {

    companion object {
        /**
         * A single static scratch vector for the lever arm in calculateContactVelocity,
         * overwritten by every ray's call.
         */
        val r = Vector3()
    }

    val rayHit = RayHit()
    val contactVelocity = Vector3()
    val origin = Vector3()
    val direction = Vector3()
    val globalOrigin = Vector3()
    val globalDirection = Vector3()
    var speed = 0f
    var springForce = 0f
    var collisionGroup: Int = 0
    /**
     * True only for a hit whose surface normal is steep enough to stand on; hasRealCollision is
     * true for any hit within maxRayLength.
     */
    var hasCollision: Boolean = false
    var hasRealCollision: Boolean = false
    private var prevCompression = 0.0f
    private val collisionFilter: RayCollisionFilter

    init {
        this.origin.init(origin)
        this.direction.init(direction)
        collisionFilter = RayCollisionFilter(this.body)
    }

    fun update(dt: Float) {
        raycast()
        if (hasCollision) {
            calculateSpringForce(dt)
            calculateContactVelocity()
        }
    }

    private fun raycast() {
        val mr = body.baseMatrix
        val vec: Vector3 = direction
        // Rotates the local direction into world space with the body's base matrix, without
        // translation.
        globalDirection.x = (mr.m00 * vec.x) + (mr.m01 * vec.y) + (mr.m02 * vec.z)
        globalDirection.y = (mr.m10 * vec.x) + (mr.m11 * vec.y) + (mr.m12 * vec.z)
        globalDirection.z = (mr.m20 * vec.x) + (mr.m21 * vec.y) + (mr.m22 * vec.z)

        val position = body.state.position
        // The origin is rotated the same way and then moved by the body position.
        globalOrigin.x = (mr.m00 * origin.x) + (mr.m01 * origin.y) + (mr.m02 * origin.z)
        globalOrigin.y = (mr.m10 * origin.x) + (mr.m11 * origin.y) + (mr.m12 * origin.z)
        globalOrigin.z = (mr.m20 * origin.x) + (mr.m21 * origin.y) + (mr.m22 * origin.z)

        globalOrigin.add(position)
        // Takes the previous frame's compression before the new raycast overwrites rayHit.
        if (hasCollision) {
            prevCompression = suspensionParams.maxRayLength - rayHit.t
        }
        hasRealCollision = (body.scene as PhysicsScene).collisionDetector.raycast(globalOrigin, globalDirection, suspensionParams.maxRayLength, collisionGroup, rayHit, collisionFilter)
        hasCollision = hasRealCollision
        // Clears the hit on a miss so that no old hit data is read later.
        if (!hasRealCollision) {
            rayHit.clear()
        }
        // Rejects surfaces whose normal z is at or below TankConst.MAX_SLOPE_ANGLE_COS, which
        // keeps the hit registered in hasRealCollision only.
        if (hasCollision) {
            hasCollision = rayHit.normal.z > TankConst.MAX_SLOPE_ANGLE_COS
        }
    }

    private fun calculateSpringForce(dt: Float) {
        // With maxRayLength 50 and t 30, compression is 20. With prevCompression 18 and dt 0.01,
        // compressionSpeed is 200, and damping 1000 adds 200000.
        val compression = suspensionParams.maxRayLength - rayHit.t
        springForce = suspensionParams.springCoeff * compression
        val compressionSpeed = (compression - prevCompression) / dt
        springForce += compressionSpeed * suspensionParams.dampingCoeff
        // Clamps the force so the suspension only pushes the hull away from the ground and never
        // pulls it down.
        if (springForce < 0.0f) {
            springForce = 0.0f
        }
    }

    private fun calculateContactVelocity() {
        val contactBody = rayHit.shape.body
        // Only a body that belongs to a tank gives a surface velocity; any other body counts as
        // still.
        if (contactBody.tank != null) {
            val contactPoint = rayHit.position
            val bodyPosition = contactBody.state.position
            r.x = contactPoint.x - bodyPosition.x
            r.y = contactPoint.y - bodyPosition.y
            r.z = contactPoint.z - bodyPosition.z
            val contactAngularVelocity = r
            val bodyAngularVelocity = contactBody.state.angularVelocity
            val bodyVelocity = contactBody.state.velocity
            // Computes angularVelocity × r and then adds the linear velocity, which gives the
            // velocity of the contact point on the other body.
            contactVelocity.x = bodyAngularVelocity.y * contactAngularVelocity.z - bodyAngularVelocity.z * contactAngularVelocity.y
            contactVelocity.y = bodyAngularVelocity.z * contactAngularVelocity.x - bodyAngularVelocity.x * contactAngularVelocity.z
            contactVelocity.z = bodyAngularVelocity.x * contactAngularVelocity.y - bodyAngularVelocity.y * contactAngularVelocity.x
            contactVelocity.add(bodyVelocity)
        } else {
            contactVelocity.init()
        }
    }
}
