/*
 * Models a sphere of radius r centred at the transform translation; rotation affects neither its
 * bounds nor its ray tests. The instance raycast solves the ray-sphere quadratic in units of
 * vector. The companion raycast tests any sphere along a direction and reuses two shared scratch
 * vectors, so overlapping calls would overwrite each other's values.
 */
package alternativa.physics.collision.primitives

import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import kotlin.math.sqrt

// Shape type 2: sphere
class CollisionSphere(r: Float, collisionGroup: Int, material: PhysicsMaterial = PhysicsMaterial.DEFAULT_MATERIAL) : CollisionShape(2, collisionGroup, material) {
    var r = 0.0f

    init {
        this.r = r
    }

    override fun calculateAABB() {
        val ma = aabb
        ma.max[0] = transform.m03 + r
        ma.min[0] = transform.m03 - r
        ma.max[1] = transform.m13 + r
        ma.min[1] = transform.m13 - r
        ma.max[2] = transform.m23 + r
        ma.min[2] = transform.m23 - r
    }

    override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
        val m = transform

        val ox = origin.x - m.m03
        val oy = origin.y - m.m13
        val oz = origin.z - m.m23

        // d is half the linear coefficient of |o + t*vector|^2 = r^2. A positive d means the ray
        // heads away from the centre.
        val d = vector.x * ox + vector.y * oy + vector.z * oz
        if (d > 0) return -1f

        val dd = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z

        val k1 = d * d - (ox * ox + oy * oy + oz * oz - r * r) * dd
        if (k1 < 0) return -1f

        // Takes the smaller root: o = (-5,0,0), vector = (1,0,0) and r = 1 give d = -5, dd = 1, k1
        // = 1 and a result of 4.
        return -(d + sqrt(k1)) / dd
    }

    override fun createPrimitive(): CollisionShape {
        return CollisionSphere(r, collisionGroup, material)
    }

    override fun copyFrom(source: CollisionShape): CollisionShape {
        super.copyFrom(source)
        r = (source as CollisionSphere).r
        return this
    }

    companion object {
        private val SO = Vector3()
        private val closestPoint = Vector3()

        fun raycast(rayOrigin: Vector3, rayDirection: Vector3, spherePosition: Vector3, sphereRadius: Float): Float {
            val rr = sphereRadius * sphereRadius
            SO.x = spherePosition.x - rayOrigin.x
            SO.y = spherePosition.y - rayOrigin.y
            SO.z = spherePosition.z - rayOrigin.z
            // Ray starts inside the sphere
            if (SO.squaredLength() <= rr) {
                return 0.0f
            }
            // Projects the centre offset onto the direction; the result is a distance only when
            // rayDirection has unit length. Example: origin at zero, direction (1,0,0) and a
            // sphere at (5,0,0) with radius 1 give so = 5 and d = 0, so the call returns 4.
            val so = SO.x * rayDirection.x + SO.y * rayDirection.y + SO.z * rayDirection.z
            if (so < 0) {
                return -1.0f
            }
            closestPoint.init(rayOrigin)
            closestPoint.x += rayDirection.x * so
            closestPoint.y += rayDirection.y * so
            closestPoint.z += rayDirection.z * so

            val d = closestPoint.squaredDistance(spherePosition)
            if (d > rr) {
                return -1.0f
            }
            return so - sqrt(rr - d)
        }
    }
}
