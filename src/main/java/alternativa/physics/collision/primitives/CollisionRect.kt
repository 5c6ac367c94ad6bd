/*
 * Models a flat rectangle lying in the local xy plane at z = 0, with half-sizes hs.x and hs.y,
 * placed by the inherited transform. hs.z is stored, but neither the bounds nor the ray test read
 * it. calculateAABB gives the rectangle a thin EPSILON thickness along its local z so its bounds
 * are never flat. raycast intersects the ray with the local plane and tests the hit point against
 * the edges widened by epsilon.
 */
package alternativa.physics.collision.primitives

import alternativa.math.AABB
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape

/**
 * Rectangle that is specified by dimensions along axes x and y.
 * Shape type 4.
 */
class CollisionRect(hs: Vector3, collisionGroup: Int, material: PhysicsMaterial = PhysicsMaterial.DEFAULT_MATERIAL) : CollisionShape(4, collisionGroup, material) {
    val hs = Vector3()

    init {
        // Copies the values, so the shape does not share the caller's vector.
        this.hs.init(hs)
    }

    /**
     * Calculate AABB.
     */
    override fun calculateAABB() {
        val ma: AABB = aabb
        var m00: Float = transform.m00
        if (m00 < 0f) {
            m00 = -m00
        }
        var m01: Float = transform.m01
        if (m01 < 0f) {
            m01 = -m01
        }
        var m02: Float = transform.m02
        if (m02 < 0f) {
            m02 = -m02
        }
        // EPSILON takes the place of the z half-extent: with an identity transform and hs (2,3),
        // the bounds come out with half-sizes 2, 3 and 0.005.
        ma.max[0] = hs.x * m00 + hs.y * m01 + EPSILON * m02
        ma.min[0] = -ma.max[0]
        var m10: Float = transform.m10
        if (m10 < 0f) {
            m10 = -m10
        }
        var m11: Float = transform.m11
        if (m11 < 0f) {
            m11 = -m11
        }
        var m12: Float = transform.m12
        if (m12 < 0f) {
            m12 = -m12
        }
        ma.max[1] = hs.x * m10 + hs.y * m11 + EPSILON * m12
        ma.min[1] = -ma.max[1]
        var m20: Float = transform.m20
        if (m20 < 0f) {
            m20 = -m20
        }
        var m21: Float = transform.m21
        if (m21 < 0f) {
            m21 = -m21
        }
        var m22: Float = transform.m22
        if (m22 < 0f) {
            m22 = -m22
        }
        ma.max[2] = hs.x * m20 + hs.y * m21 + EPSILON * m22
        ma.min[2] = -ma.max[2]
        ma.min[0] += transform.m03
        ma.max[0] += transform.m03
        ma.min[1] += transform.m13
        ma.max[1] += transform.m13
        ma.min[2] += transform.m23
        ma.max[2] += transform.m23
    }

    /**
     * Cast ray to rect.
     * Ray defines by origin `Vector3` and direction `Vector3`.
     *
     * @param origin origin of the ray
     * @param vector direction of the ray
     * @param epsilon tolerance for a parallel ray and for the boundaries of rectangle
     * @param normal normal at intersection point that is written to this `Vector3`
     * @return fraction of vector length that gives length to intersection point.
     */
    override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
        val m: Matrix4 = transform
        val px: Float = origin.x - m.m03
        val py: Float = origin.y - m.m13
        val pz: Float = origin.z - m.m23
        val ox: Float = m.m00 * px + m.m10 * py + m.m20 * pz
        val oy: Float = m.m01 * px + m.m11 * py + m.m21 * pz
        val oz: Float = m.m02 * px + m.m12 * py + m.m22 * pz
        val vx: Float = m.m00 * vector.x + m.m10 * vector.y + m.m20 * vector.z
        val vy: Float = m.m01 * vector.x + m.m11 * vector.y + m.m21 * vector.z
        val vz: Float = m.m02 * vector.x + m.m12 * vector.y + m.m22 * vector.z
        // A vz near zero means the ray runs parallel to the plane, which is reported as a miss.
        if (vz > -epsilon && vz < epsilon) {
            return -1f
        }
        // Plane hit parameter in units of vector: oz = 4 and vz = -2 give tz = 2. A negative tz
        // means the plane lies behind the origin.
        val tz: Float = -oz / vz
        if (tz < 0f) {
            return -1f
        }
        val x: Float = ox + tz * vx
        val y: Float = oy + tz * vy
        // The hit point must lie inside the rectangle widened by epsilon on each edge.
        if (x < -hs.x - epsilon || x > hs.x + epsilon || y < -hs.y - epsilon || y > hs.y + epsilon) {
            return -1f
        }
        // Column (m02, m12, m22) is the local z axis in world space, so this dot equals vz. The
        // normal is flipped so it always faces against the ray, which makes both sides hittable.
        val dot: Float = vector.x * m.m02 + vector.y * m.m12 + vector.z * m.m22
        if (dot > 0f) {
            normal.x = -m.m02
            normal.y = -m.m12
            normal.z = -m.m22
        } else {
            normal.x = m.m02
            normal.y = m.m12
            normal.z = m.m22
        }
        return tz
    }

    override fun createPrimitive(): CollisionShape {
        return CollisionRect(hs, collisionGroup, material)
    }

    override fun copyFrom(source: CollisionShape): CollisionShape {
        super.copyFrom(source)
        val csource: CollisionRect = source as CollisionRect
        hs.init(csource.hs)
        return this
    }

    companion object {
        /**
         * Half-thickness given to the AABB along the rectangle's local z.
         */
        private const val EPSILON = 5e-3f
    }
}
