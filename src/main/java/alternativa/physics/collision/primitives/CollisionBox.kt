/*
 * Models an oriented box with half-extents hs, placed by the inherited transform. The transform's
 * 3x3 part rotates the box, and m03, m13, m23 give its centre. calculateAABB projects the
 * half-extents onto the world axes. raycast moves the ray into box space, clips it against the x,
 * y and z slabs in that order, and rotates the entry normal back to world space. createPrimitive
 * and copyFrom let a box be duplicated together with its half-extents.
 */
package alternativa.physics.collision.primitives

import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape

// Shape type 1: box
class CollisionBox(hs: Vector3, collisionGroup: Int, material: PhysicsMaterial = PhysicsMaterial.DEFAULT_MATERIAL) : CollisionShape(1, collisionGroup, material) {
    /**
     * Cloned so that later changes to the caller's vector do not resize the shape.
     */
    val hs = hs.clone()

    /**
     * The world half-width on each axis is the sum of the half-extents weighted by the absolute
     * entries of that rotation row. For example, hs (1,2,3) turned 90 degrees about z (m01 = -1,
     * m10 = 1) gives an x half-width of 2 and a y half-width of 1. The centred box is then shifted
     * by the translation column.
     */
    override fun calculateAABB() {
        val aabb = aabb
        aabb.max[0] = hs.x * Math.abs(transform.m00) + hs.y * Math.abs(transform.m01) + hs.z * Math.abs(transform.m02)
        aabb.min[0] = -aabb.max[0]
        aabb.max[1] = hs.x * Math.abs(transform.m10) + hs.y * Math.abs(transform.m11) + hs.z * Math.abs(transform.m12)
        aabb.min[1] = -aabb.max[1]
        aabb.max[2] = hs.x * Math.abs(transform.m20) + hs.y * Math.abs(transform.m21) + hs.z * Math.abs(transform.m22)
        aabb.min[2] = -aabb.max[2]

        aabb.min[0] += transform.m03
        aabb.max[0] += transform.m03

        aabb.min[1] += transform.m13
        aabb.max[1] += transform.m13

        aabb.min[2] += transform.m23
        aabb.max[2] += transform.m23
    }

    override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
        val matrix = transform

        // minT is the earliest exit and maxT the latest entry found so far, and the ray hits only
        // while maxT stays at or below minT. If all three local directions are within epsilon of
        // zero, maxT stays -1 and the call reports a miss.
        var minT = Float.MAX_VALUE
        var maxT = -1f

        // Ray origin and direction in the box's local space
        val px = origin.x - matrix.m03
        val py = origin.y - matrix.m13
        val pz = origin.z - matrix.m23
        // Multiplying by the transposed rotation undoes the rotation when the 3x3 part is
        // orthonormal.
        val ox = matrix.m00 * px + matrix.m10 * py + matrix.m20 * pz
        val oy = matrix.m01 * px + matrix.m11 * py + matrix.m21 * pz
        val oz = matrix.m02 * px + matrix.m12 * py + matrix.m22 * pz

        val vx = matrix.m00 * vector.x + matrix.m10 * vector.y + matrix.m20 * vector.z
        val vy = matrix.m01 * vector.x + matrix.m11 * vector.y + matrix.m21 * vector.z
        val vz = matrix.m02 * vector.x + matrix.m12 * vector.y + matrix.m22 * vector.z

        // A ray parallel to this slab misses unless its origin already lies between the two faces.
        if (vx < epsilon && vx > -epsilon) {
            if (ox < -hs.x || ox > hs.x) return -1f
        } else {
            // Slab entry and exit times: hs.x = 1, ox = -3, vx = 2 give s1 = 1 and s2 = 2, so the
            // ray enters through the -x face at t = 1. A negative vx swaps the order, and entry is
            // then through +x.
            val s1 = (-hs.x - ox) / vx
            val s2 = (hs.x - ox) / vx
            if (s1 < s2) {
                // The normal changes only when this axis raises the entry time, so it ends up on
                // the face crossed last.
                if (s1 > maxT) {
                    maxT = s1
                    normal.x = -1f
                    normal.y = 0f
                    normal.z = 0f
                }
                if (s2 < minT) minT = s2
            } else {
                if (s2 > maxT) {
                    maxT = s2
                    normal.x = 1f
                    normal.y = 0f
                    normal.z = 0f
                }
                if (s1 < minT) minT = s1
            }
            if (minT < maxT) return -1f
        }

        if (vy < epsilon && vy > -epsilon) {
            if (oy < -hs.y || oy > hs.y) return -1f
        } else {
            val s1 = (-hs.y - oy) / vy
            val s2 = (hs.y - oy) / vy
            if (s1 < s2) {
                if (s1 > maxT) {
                    maxT = s1
                    normal.y = -1f
                    normal.x = 0f
                    normal.z = 0f
                }
                if (s2 < minT) minT = s2
            } else {
                if (s2 > maxT) {
                    maxT = s2
                    normal.y = 1f
                    normal.x = 0f
                    normal.z = 0f
                }
                if (s1 < minT) minT = s1
            }
            if (minT < maxT) return -1f
        }

        if (vz < epsilon && vz > -epsilon) {
            if (oz < -hs.z || oz > hs.z) return -1f
        } else {
            val s1 = (-hs.z - oz) / vz
            val s2 = (hs.z - oz) / vz
            if (s1 < s2) {
                if (s1 > maxT) {
                    maxT = s1
                    normal.z = -1f
                    normal.x = 0f
                    normal.y = 0f
                }
                if (s2 < minT) minT = s2
            } else {
                if (s2 > maxT) {
                    maxT = s2
                    normal.z = 1f
                    normal.x = 0f
                    normal.y = 0f
                }
                if (s1 < minT) minT = s1
            }
            if (minT < maxT) return -1f
        }

        // Normal back to world space
        val nx = normal.x
        val ny = normal.y
        val nz = normal.z
        // Rotates the local face normal by the box rotation to express it in world space.
        normal.x = matrix.m00 * nx + matrix.m01 * ny + matrix.m02 * nz
        normal.y = matrix.m10 * nx + matrix.m11 * ny + matrix.m12 * nz
        normal.z = matrix.m20 * nx + matrix.m21 * ny + matrix.m22 * nz

        return maxT
    }

    override fun createPrimitive(): CollisionShape {
        return CollisionBox(hs, collisionGroup, material)
    }

    override fun copyFrom(source: CollisionShape): CollisionShape {
        super.copyFrom(source)
        // The cast throws ClassCastException if source is not a CollisionBox.
        val csource = source as CollisionBox
        hs.init(csource.hs)
        return this
    }
}
