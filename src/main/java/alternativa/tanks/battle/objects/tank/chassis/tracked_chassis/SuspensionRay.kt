/*
 * Casts one suspension ray from a body and turns each hit into a spring force and a contact
 * velocity. Each update rotates the local origin and direction by the body's base matrix and adds
 * the body position. It then raycasts through the scene collision detector up to maxRayLength. A
 * hit counts as a collision only if the surface normal's z exceeds TankConst.MAX_SLOPE_ANGLE_COS.
 * Only then are the force and velocity recomputed; otherwise they keep their previous values.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.tank.TankConst

/**
 * Луч для проверки контакта с полигонами сцены.
 */
class SuspensionRay(private val body: Body, origin: Vector3, direction: Vector3, private val suspensionParams: SuspensionParams) {
    var collisionGroup: Int = 0
    var hasCollision: Boolean = false
    /**
     * True for any hit, including surfaces too steep to count as collisions.
     */
    var hasRealCollision: Boolean = false
    val origin: Vector3 = Vector3()
    val direction: Vector3 = Vector3()
    val globalOrigin: Vector3 = Vector3()
    val globalDirection: Vector3 = Vector3()
    val rayHit: RayHit = RayHit()
    val contactVelocity: Vector3 = Vector3()
    var speed: Float = 0f
    private var prevCompression: Float = 0f
    var springForce: Float = 0f

    init {
        this.origin.init(origin)
        this.direction.init(direction)
    }

    fun update(dt: Float) {
        raycast()

        if (hasCollision) {
            calculateSpringForce(dt)
            calculateContactVelocity()
        }
    }

    private fun raycast() {
        val baseMatrix = body.baseMatrix

        globalDirection.let {
            val direction = direction
            it.x = baseMatrix.m00 * direction.x + baseMatrix.m01 * direction.y + baseMatrix.m02 * direction.z
            it.y = baseMatrix.m10 * direction.x + baseMatrix.m11 * direction.y + baseMatrix.m12 * direction.z
            it.z = baseMatrix.m20 * direction.x + baseMatrix.m21 * direction.y + baseMatrix.m22 * direction.z
        }

        globalOrigin.let {
            val origin = origin
            it.x = baseMatrix.m00 * origin.x + baseMatrix.m01 * origin.y + baseMatrix.m02 * origin.z
            it.y = baseMatrix.m10 * origin.x + baseMatrix.m11 * origin.y + baseMatrix.m12 * origin.z
            it.z = baseMatrix.m20 * origin.x + baseMatrix.m21 * origin.y + baseMatrix.m22 * origin.z
        }

        globalOrigin.add(body.state.position)

        val maxRayLength = suspensionParams.maxRayLength

        // Taken from the previous frame's hit before the raycast overwrites rayHit; after a frame
        // without collision, the older value remains.
        if (hasCollision) {
            prevCompression = maxRayLength - rayHit.t
        }

        val scene = body.scene

        // With no scene, the ray has no collision and update computes nothing.
        if (scene == null) {
            hasCollision = false
            return
        }

        hasCollision = scene.collisionDetector.raycast(globalOrigin, globalDirection, maxRayLength, collisionGroup, rayHit)
        hasRealCollision = hasCollision

        if (hasRealCollision) {
            // A steep hit keeps rayHit filled in but is not treated as suspension contact.
            hasCollision = rayHit.normal.z > TankConst.MAX_SLOPE_ANGLE_COS
        }
    }

    private fun calculateSpringForce(dt: Float) {
        // Example: maxRayLength 50 and t 30 give compression 20; springCoeff 2 gives 40. A
        // previous compression of 18 over dt 0.02 adds 100 × 1000, so the force is 100040.
        val compression = (suspensionParams.maxRayLength - rayHit.t)
        springForce = suspensionParams.springCoeff * compression
        val compressionSpeed = (compression - prevCompression) / dt
        springForce += compressionSpeed * suspensionParams.dampingCoeff

        // Clamped so the suspension only pushes and never pulls the body toward the surface.
        if (springForce < 0) {
            springForce = 0f
        }
    }

    private fun calculateContactVelocity() {
        var tankBody: Body = rayHit.shape.body

        // Only hit bodies belonging to a tank contribute motion; any other body gives a zero
        // contact velocity.
        if (tankBody.tank != null) {
            r.let {
                val hitPos = rayHit.position
                val tankBodyPos = tankBody.state.position
                it.x = hitPos.x - tankBodyPos.x
                it.y = hitPos.y - tankBodyPos.y
                it.z = hitPos.z - tankBodyPos.z
            }

            setBodyPointVelocity(contactVelocity, r, tankBody)
        } else {
            contactVelocity.init()
        }
    }

    /**
     * Computes the point velocity as velocity plus angularVelocity × r, where r runs from the
     * body's position to the hit point.
     */
    private fun setBodyPointVelocity(target: Vector3, r: Vector3, body: Body) {
        val angularVelocity = body.state.angularVelocity
        val velocity = body.state.velocity

        target.let {
            it.x = angularVelocity.y * r.z - angularVelocity.z * r.y
            it.y = angularVelocity.z * r.x - angularVelocity.x * r.z
            it.z = angularVelocity.x * r.y - angularVelocity.y * r.x
            it.add(velocity)
        }
    }

    companion object {
        /**
         * A single scratch vector shared by every instance and overwritten on each contact
         * velocity calculation.
         */
        val r = Vector3()
    }
}
