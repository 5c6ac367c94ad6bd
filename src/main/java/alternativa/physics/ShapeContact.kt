/*
 * Holds one contact point between two collision shapes, together with the per-contact values that
 * an impulse solver reads and updates. Instances are recycled: create takes one from a shared
 * companion pool, and dispose resets both shapes to NullCollisionShape and puts the object back.
 * The caller sets the shapes, position, normal and penetration, then calls
 * calculatePersistentFrameData. That call fills r1, r2, the tangents, the cached angular inertia
 * terms and the target bounce speed. calcualteDynamicFrameData rebuilds the speed deltas from
 * those cached terms and works out the penetration-correction speed, so it needs the persistent
 * pass to have run first.
 */
package alternativa.physics

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.NullCollisionShape
import kotlin.math.abs
import kotlin.math.sqrt

class ShapeContact {

    /**
     * Reading either shape before it has been assigned throws, because they are lateinit; dispose
     * fills both with NullCollisionShape, never leaving them unset.
     */
    lateinit var shape1: CollisionShape
    lateinit var shape2: CollisionShape

    val position = Vector3()
    val normal = Vector3()
    val tangent1 = Vector3()
    val tangent2 = Vector3()
    val r1 = Vector3()
    val r2 = Vector3()
    var penetration: Float = 0f
    var contactSeparationSpeed: Float = 0f
    var satisfied: Boolean = false

    var restitution: Float = 0f
    var friction: Float = 0f

    /**
     * Bounce speed the solver aims for, set to the approach speed times restitution, or zero when
     * the shapes are not approaching.
     */
    var collisionSpeed: Float = 0f

    /**
     * Each delta is the sum, over the movable bodies, of invMass plus that body's angular term for
     * the direction; it is the speed change per unit impulse along normal, tangent1 or tangent2.
     */
    var normalSpeedDelta: Float = 0f
    var tangentSpeedDelta1: Float = 0f
    var tangentSpeedDelta2: Float = 0f

    /**
     * The angular terms are cached so that the dynamic pass can rebuild the deltas without
     * recomputing the cross products.
     */
    var normalAngularInertiaTerm1: Float = 0f
    var normalAngularInertiaTerm2: Float = 0f

    var tangentAngularInertiaTerm11: Float = 0f
    var tangentAngularInertiaTerm12: Float = 0f

    var tangentAngularInertiaTerm21: Float = 0f
    var tangentAngularInertiaTerm22: Float = 0f

    var normalImpulse: Float = 0f
    var tangentImpulse1: Float = 0f
    var tangentImpulse2: Float = 0f
    /**
     * Fields other than the shapes keep their values, so the next user from create must set them
     * again.
     */
    fun dispose() {
        shape1 = NullCollisionShape
        shape2 = NullCollisionShape
        pool.add(this)
    }

    fun calculatePersistentFrameData() {
        val b1 = shape1.body
        val b2 = shape2.body
        // The combined restitution and friction are each the smaller of the two materials' values,
        // e.g. 0.3 and 0.6 give 0.3.
        restitution = shape1.material.restitution
        val restitution2 = shape2.material.restitution
        if (restitution2 < restitution) {
            restitution = restitution2
        }
        friction = shape1.material.friction
        val friction2 = shape2.material.friction
        if (friction2 < friction) {
            friction = friction2
        }
        // Friction is dropped entirely when a body in slipperyMode touches a body that is not
        // movable.
        if (b1.slipperyMode && !b2.movable || b2.slipperyMode && !b1.movable) {
            friction = 0f
        }
        // r1 and r2 point from each body's state position to the contact point, in world space.
        var bodyPosition = shape1.body.state.position
        this.r1.x = this.position.x - bodyPosition.x
        this.r1.y = this.position.y - bodyPosition.y
        this.r1.z = this.position.z - bodyPosition.z
        bodyPosition = shape2.body.state.position
        this.r2.x = this.position.x - bodyPosition.x
        this.r2.y = this.position.y - bodyPosition.y
        this.r2.z = this.position.z - bodyPosition.z
        // tangent1 is normal crossed with the X axis when |normal.x| < |normal.y|, and with the Y
        // axis otherwise. For example, normal (0,1,0) picks X and gives (0,0,-1).
        if (abs(normal.x) < abs(normal.y)) {
            tangent1.x = normal.y * Vector3.X_AXIS.z - normal.z * Vector3.X_AXIS.y
            tangent1.y = normal.z * Vector3.X_AXIS.x - normal.x * Vector3.X_AXIS.z
            tangent1.z = normal.x * Vector3.X_AXIS.y - normal.y * Vector3.X_AXIS.x
            val q1 = tangent1.x * tangent1.x + tangent1.y * tangent1.y + tangent1.z * tangent1.z
            // A zero-length cross product means all three components are zero, so setting x to 1
            // leaves tangent1 as (1,0,0).
            if (q1 == 0f) {
                tangent1.x = 1f
            } else {
                val s = 1f / sqrt(q1)
                tangent1.x = tangent1.x * s
                tangent1.y = tangent1.y * s
                tangent1.z = tangent1.z * s
            }
        } else {
            tangent1.x = normal.y * Vector3.Y_AXIS.z - normal.z * Vector3.Y_AXIS.y
            tangent1.y = normal.z * Vector3.Y_AXIS.x - normal.x * Vector3.Y_AXIS.z
            tangent1.z = normal.x * Vector3.Y_AXIS.y - normal.y * Vector3.Y_AXIS.x
            val q1 = tangent1.x * tangent1.x + tangent1.y * tangent1.y + tangent1.z * tangent1.z
            if (q1 == 0f) {
                tangent1.x = 1f
            } else {
                val s = 1f / sqrt(q1)
                tangent1.x = tangent1.x * s
                tangent1.y = tangent1.y * s
                tangent1.z = tangent1.z * s
            }
        }
        // tangent2 is normal × tangent1, so it is perpendicular to both, and unit length when
        // normal is a unit vector.
        tangent2.x = normal.y * tangent1.z - normal.z * tangent1.y
        tangent2.y = normal.z * tangent1.x - normal.x * tangent1.z
        tangent2.z = normal.x * tangent1.y - normal.y * tangent1.x
        normalImpulse = 0f
        tangentImpulse1 = 0f
        tangentImpulse2 = 0f
        normalSpeedDelta = 0f
        tangentSpeedDelta1 = 0f
        tangentSpeedDelta2 = 0f
        // A body that is not movable adds nothing to the deltas, and its angular terms keep
        // whatever values they held before.
        if (b1.movable) {
            normalAngularInertiaTerm1 = calculateAngularInertiaTerm(normal, r1, b1.invInertiaWorld)
            tangentAngularInertiaTerm11 = calculateAngularInertiaTerm(tangent1, r1, b1.invInertiaWorld)
            tangentAngularInertiaTerm12 = calculateAngularInertiaTerm(tangent2, r1, b1.invInertiaWorld)
            normalSpeedDelta += b1.invMass + normalAngularInertiaTerm1
            tangentSpeedDelta1 += b1.invMass + tangentAngularInertiaTerm11
            tangentSpeedDelta2 += b1.invMass + tangentAngularInertiaTerm12
        }
        if (b2.movable) {
            normalAngularInertiaTerm2 = calculateAngularInertiaTerm(normal, r2, b2.invInertiaWorld)
            tangentAngularInertiaTerm21 = calculateAngularInertiaTerm(tangent1, r2, b2.invInertiaWorld)
            tangentAngularInertiaTerm22 = calculateAngularInertiaTerm(tangent2, r2, b2.invInertiaWorld)
            normalSpeedDelta += b2.invMass + normalAngularInertiaTerm2
            tangentSpeedDelta1 += b2.invMass + tangentAngularInertiaTerm21
            tangentSpeedDelta2 += b2.invMass + tangentAngularInertiaTerm22
        }
        // A negative separation velocity means the shapes are approaching; for example, -4 with
        // restitution 0.5 gives a collisionSpeed of 2.
        collisionSpeed = getSeparationVelocity()
        if (collisionSpeed < 0) {
            collisionSpeed = -collisionSpeed * restitution
        } else {
            collisionSpeed = 0f
        }
    }

    /**
     * Returns normal · ((invInertia (r × normal)) × r), the angular part of the effective inverse
     * mass along the given direction.
     */
    fun calculateAngularInertiaTerm(normal: Vector3, r: Vector3, invInertia: Matrix3): Float {
        val m0: Float = r.y * normal.z - r.z * normal.y
        val m1: Float = r.z * normal.x - r.x * normal.z
        val m2: Float = r.x * normal.y - r.y * normal.x
        val n0: Float = invInertia.m00 * m0 + invInertia.m01 * m1 + invInertia.m02 * m2
        val n1: Float = invInertia.m10 * m0 + invInertia.m11 * m1 + invInertia.m12 * m2
        val n2: Float = invInertia.m20 * m0 + invInertia.m21 * m1 + invInertia.m22 * m2
        val s: Float = r.z * n1 - r.y * n2
        val t: Float = r.x * n2 - r.z * n0
        val u: Float = r.y * n0 - r.x * n1
        return s * normal.x + t * normal.y + u * normal.z
    }

    /**
     * Relative velocity of the contact point along normal, (v1 + w1 × r1) − (v2 + w2 × r2); it is
     * positive when shape1's point moves along normal faster than shape2's. It needs r1 and r2
     * from the persistent pass.
     */
    fun getSeparationVelocity(): Float {
        val angularVel = shape1.body.state.angularVelocity

        var crossX = angularVel.y * r1.z - angularVel.z * r1.y
        var crossY = angularVel.z * r1.x - angularVel.x * r1.z
        var crossZ = angularVel.x * r1.y - angularVel.y * r1.x
        val vel1 = shape1.body.state.velocity
        val v1X = vel1.x + crossX
        val v1Y = vel1.y + crossY
        val v1Z = vel1.z + crossZ

        val angularVel2 = shape2.body.state.angularVelocity
        crossX = angularVel2.y * r2.z - angularVel2.z * r2.y
        crossY = angularVel2.z * r2.x - angularVel2.x * r2.z
        crossZ = angularVel2.x * r2.y - angularVel2.y * r2.x
        val vel2 = shape2.body.state.velocity
        val v2X = vel2.x + crossX
        val v2Y = vel2.y + crossY
        val v2Z = vel2.z + crossZ

        return (v1X - v2X) * normal.x + (v1Y - v2Y) * normal.y + (v1Z - v2Z) * normal.z
    }

    fun calcualteDynamicFrameData(
        allowedPenetration: Float,
        penetrationErrorCorrection: Float,
        maxCorrectablePenetration: Float,
        dt: Float
    ) {
        val b1 = shape1.body
        val b2 = shape2.body
        // The movable flags are read again here, but the angular terms come from the last
        // persistent pass.
        normalSpeedDelta = 0f
        tangentSpeedDelta1 = 0f
        tangentSpeedDelta2 = 0f
        if (b1.movable) {
            normalSpeedDelta += b1.invMass + normalAngularInertiaTerm1
            tangentSpeedDelta1 += b1.invMass + tangentAngularInertiaTerm11
            tangentSpeedDelta2 += b1.invMass + tangentAngularInertiaTerm12
        }
        if (b2.movable) {
            normalSpeedDelta += b2.invMass + normalAngularInertiaTerm2
            tangentSpeedDelta1 += b2.invMass + tangentAngularInertiaTerm21
            tangentSpeedDelta2 += b2.invMass + tangentAngularInertiaTerm22
        }
        // Only penetration beyond the allowed amount is corrected, capped at
        // maxCorrectablePenetration. For example, 0.05 with allowance 0.01, cap 0.1, factor 0.5
        // and dt 0.02 gives 0.5 × 0.04 / 0.02 = 1.0; dt must be nonzero.
        if (penetration > allowedPenetration) {
            var corrected = this.penetration - allowedPenetration
            if (corrected > maxCorrectablePenetration) {
                corrected = maxCorrectablePenetration
            }
            contactSeparationSpeed = penetrationErrorCorrection * corrected / dt
        } else {
            contactSeparationSpeed = 0f
        }
    }

    companion object {
        /**
         * One pool is shared by every instance and used last-in, first-out.
         */
        private val pool: MutableList<ShapeContact> = mutableListOf()
        fun create(): ShapeContact {
            if (pool.isEmpty()) {
                return ShapeContact()
            }
            // Taking from the end avoids shifting the other list elements.
            return pool.removeAt(pool.lastIndex)
        }
    }

}
