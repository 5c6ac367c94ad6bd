/*
 * Models a flat triangular collision shape whose three vertices lie in the shape's local XY plane,
 * with the local z axis as the face normal. The constructor copies the vertices and precomputes
 * unit edge directions, which raycast uses for its inside test. calculateAABB maps each vertex
 * into world space through the inherited transform, ignoring vertex z, and pads the box along the
 * normal so a flat face still has thickness. raycast intersects a ray with that plane, maps the
 * hit back to local XY and accepts it only if it lies on the inner side of all three edges.
 * copyFrom and createPrimitive reproduce the same geometry in another instance.
 */
package alternativa.physics.collision.primitives

import alternativa.math.AABB
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import kotlin.math.sqrt

class CollisionTriangle(
    v0: Vector3,
    v1: Vector3,
    v2: Vector3,
    collisionGroup: Int,
    material: PhysicsMaterial = PhysicsMaterial.DEFAULT_MATERIAL
) : CollisionShape(8, collisionGroup, material) {

    /**
     * Local-space vertices; their z components are stored but never read by calculateAABB or
     * raycast, which treat the triangle as lying at local z = 0.
     */
    val v0 = Vector3()
    val v1 = Vector3()
    val v2 = Vector3()

    /**
     * Unit direction of edge v0→v1; e1 runs v1→v2 and e2 runs v2→v0, so the edges go around the
     * triangle in vertex order.
     */
    val e0 = Vector3()
    val e1 = Vector3()
    val e2 = Vector3()

    /**
     * Inside this block the names v0, v1 and v2 resolve to the constructor parameters, so the
     * edges are computed from the arguments, which the properties have just been set from.
     */
    init {
        this.v0.init(v0)
        this.v1.init(v1)
        this.v2.init(v2)

        e0.x = v1.x - v0.x
        e0.y = v1.y - v0.y
        e0.z = v1.z - v0.z
        var lenE0 = e0.x * e0.x + e0.y * e0.y + e0.z * e0.z
        // A zero squared length means the two vertices coincide and every component is still zero,
        // so setting only x gives the fallback direction (1,0,0) instead of a division by zero; e1
        // and e2 follow the same rule.
        if (lenE0 == 0f) {
            this.e0.x = 1f
        } else {
            lenE0 = (1f / sqrt(lenE0))
            this.e0.x = e0.x * lenE0
            this.e0.y = e0.y * lenE0
            this.e0.z = e0.z * lenE0
        }

        this.e1.x = v2.x - v1.x
        this.e1.y = v2.y - v1.y
        this.e1.z = v2.z - v1.z
        var lenE1 = e1.x * e1.x + e1.y * e1.y + e1.z * e1.z
        if (lenE1 == 0f) {
            this.e1.x = 1f
        } else {
            lenE1 = (1f / sqrt(lenE1))
            this.e1.x = e1.x * lenE1
            this.e1.y = e1.y * lenE1
            this.e1.z = e1.z * lenE1
        }

        this.e2.x = v0.x - v2.x
        this.e2.y = v0.y - v2.y
        this.e2.z = v0.z - v2.z
        var lenE2 = e2.x * e2.x + e2.y * e2.y + e2.z * e2.z
        if (lenE2 == 0f) {
            this.e2.x = 1f
        } else {
            lenE2 = (1f / sqrt(lenE2))
            this.e2.x = e2.x * lenE2
            this.e2.y = e2.y * lenE2
            this.e2.z = e2.z * lenE2
        }
    }

    /**
     * Each vertex is transformed using only columns 0 and 1 of the rotation, giving two candidates
     * per axis (plus and minus the padding); the box grows to cover all six, and translation is
     * added at the end.
     */
    override fun calculateAABB() {
        val localAABB: AABB = aabb
        val transform: Matrix4 = transform
        // Padding is 0.005 along the world direction of the local z axis (column 2), so a triangle
        // lying flat in a world plane still gets a nonzero extent there. With an identity
        // transform and vertices (0,0), (1,0), (0,1) the box is x [0,1], y [0,1], z
        // [-0.005,0.005].
        val dx = transform.m02 * 0.005f
        val dy = transform.m12 * 0.005f
        val dz = transform.m22 * 0.005f
        var local: Float
        var global: Float

        // 0 vertex
        localAABB.min[0] =
            transform.m00 * v0.x + transform.m01 * v0.y + dx
        // Seeding min and max with the first candidate lets the else-if comparisons work, since a
        // value above max can never also be below min.
        localAABB.max[0] = localAABB.min[0]
        local =
            transform.m00 * v0.x + transform.m01 * v0.y - dx
        if (local > localAABB.max[0]) {
            localAABB.max[0] = local
        } else if (local < localAABB.min[0]) {
            localAABB.min[0] = local
        }

        localAABB.min[1] =
            transform.m10 * v0.x + transform.m11 * v0.y + dy
        localAABB.max[1] = localAABB.min[1]
        local =
            transform.m10 * v0.x + transform.m11 * v0.y - dy
        if (local > localAABB.max[1]) {
            localAABB.max[1] = local
        } else if (local < localAABB.min[1]) {
            localAABB.min[1] = local
        }

        localAABB.min[2] =
            transform.m20 * v0.x + transform.m21 * v0.y + dz
        localAABB.max[2] = localAABB.min[2]
        local =
            transform.m20 * v0.x + transform.m21 * v0.y - dz
        if (local > localAABB.max[2]) {
            localAABB.max[2] = local
        } else if (local < localAABB.min[2]) {
            localAABB.min[2] = local
        }

        // 1 vertex
        global =
            transform.m00 * v1.x + transform.m01 * v1.y + dx
        if (global > localAABB.max[0]) {
            localAABB.max[0] = global
        } else if (global < localAABB.min[0]) {
            localAABB.min[0] = global
        }
        global =
            transform.m00 * v1.x + transform.m01 * v1.y - dx
        if (global > localAABB.max[0]) {
            localAABB.max[0] = global
        } else if (global < localAABB.min[0]) {
            localAABB.min[0] = global
        }

        global =
            transform.m10 * v1.x + transform.m11 * v1.y + dy
        if (global > localAABB.max[1]) {
            localAABB.max[1] = global
        } else if (global < localAABB.min[1]) {
            localAABB.min[1] = global
        }
        global =
            transform.m10 * v1.x + transform.m11 * v1.y - dy
        if (global > localAABB.max[1]) {
            localAABB.max[1] = global
        } else if (global < localAABB.min[1]) {
            localAABB.min[1] = global
        }

        global =
            transform.m20 * v1.x + transform.m21 * v1.y + dz
        if (global > localAABB.max[2]) {
            localAABB.max[2] = global
        } else if (global < localAABB.min[2]) {
            localAABB.min[2] = global
        }
        global =
            transform.m20 * v1.x + transform.m21 * v1.y - dz
        if (global > localAABB.max[2]) {
            localAABB.max[2] = global
        } else if (global < localAABB.min[2]) {
            localAABB.min[2] = global
        }

        // 2 vertex
        global =
            transform.m00 * v2.x + transform.m01 * v2.y + dx
        if (global > localAABB.max[0]) {
            localAABB.max[0] = global
        } else if (global < localAABB.min[0]) {
            localAABB.min[0] = global
        }

        global =
            transform.m00 * v2.x + transform.m01 * v2.y - dx
        if (global > localAABB.max[0]) {
            localAABB.max[0] = global
        } else if (global < localAABB.min[0]) {
            localAABB.min[0] = global
        }

        global =
            transform.m10 * v2.x + transform.m11 * v2.y + dy
        if (global > localAABB.max[1]) {
            localAABB.max[1] = global
        } else if (global < localAABB.min[1]) {
            localAABB.min[1] = global
        }

        global =
            transform.m10 * v2.x + transform.m11 * v2.y - dy
        if (global > localAABB.max[1]) {
            localAABB.max[1] = global
        } else if (global < localAABB.min[1]) {
            localAABB.min[1] = global
        }

        global =
            transform.m20 * v2.x + transform.m21 * v2.y + dz
        if (global > localAABB.max[2]) {
            localAABB.max[2] = global
        } else if (global < localAABB.min[2]) {
            localAABB.min[2] = global
        }
        global =
            transform.m20 * v2.x + transform.m21 * v2.y - dz
        if (global > localAABB.max[2]) {
            localAABB.max[2] = global
        } else if (global < localAABB.min[2]) {
            localAABB.min[2] = global
        }

        // The candidates above exclude translation (column 3), so it is applied once to both
        // bounds here.
        localAABB.min[0] += transform.m03
        localAABB.max[0] += transform.m03
        localAABB.min[1] += transform.m13
        localAABB.max[1] += transform.m13
        localAABB.min[2] += transform.m23
        localAABB.max[2] += transform.m23
    }

    /**
     * Returns t in units of vector, so the hit is at origin + vector * t, or -1 on a miss; normal
     * is written only on a hit.
     */
    override fun raycast(
        origin: Vector3,
        vector: Vector3,
        epsilon: Float,
        normal: Vector3
    ): Float {
        val transform: Matrix4 = transform
        var t: Float
        // Считаем кооэффициент v
        val v =
            vector.x * transform.m02 +
            vector.y * transform.m12 +
            vector.z * transform.m22
        // v is the dot product of the ray direction with the world-space normal; near zero the ray
        // runs along the plane and the division for t would blow up.
        if (v < epsilon && v > -epsilon) return -1f       // Луч паралелен плоскости

        val ox = origin.x - transform.m03
        val oy = origin.y - transform.m13
        val oz = origin.z - transform.m23

        // Считаем t
        t =
            transform.m02 * ox +
            transform.m12 * oy +
            transform.m22 * oz
        // Solves dot(n, o + vector * t) = 0 for t, where o is the origin relative to the
        // triangle's world position.
        t = -t / v
        if (t < 0f) return -1f // Луч направлен в обратную сторону

        // Считаем локальные координаты точки пересечения
        var x =
            transform.m00 * ox +
            transform.m10 * oy +
            transform.m20 * oz
        var y =
            ox * transform.m01 +
            oy * transform.m11 +
            oz * transform.m21
        // The ray's displacement is projected the same way and added, giving local coordinates of
        // origin + vector * t. Projecting onto columns 0 and 1 inverts the rotation only when the
        // upper 3x3 of the transform is orthonormal.
        x += (vector.x * transform.m00 +
                vector.y * transform.m10 +
                vector.z * transform.m20) * t
        y += (vector.x * transform.m01 +
                vector.y * transform.m11 +
                vector.z * transform.m21) * t

        // Если лежит в треугольнике
        if (e0.x * (y - v0.y) - e0.y * (x - v0.x) < 0.0f) return -1.0f
        // Each test is the 2D cross product of an edge direction with the vector from that edge's
        // start to the point. A point is accepted only on or left of every edge, so vertices must
        // wind counterclockwise seen from local +z. Example: identity transform, vertices (0,0),
        // (1,0), (0,1), origin (0.2,0.2,1), vector (0,0,-2) gives v = -2 and t = 0.5 at point
        // (0.2,0.2). The products are 0.2, about 0.42 and 0.2, so the ray hits.
        if (e1.x * (y - v1.y) - e1.y * (x - v1.x) < 0.0f) return -1.0f
        if (e2.x * (y - v2.y) - e2.y * (x - v2.x) < 0.0f) return -1.0f

        // Нормаль
        val m = vector.x * transform.m02 + vector.y * transform.m12 + vector.z * transform.m22
        // m equals v, and the normal is flipped to point against the ray, so both faces report a
        // normal facing back toward the ray's start; in the example above m = -2 and the normal is
        // (0,0,1).
        if (m > 0f) {
            normal.x = -transform.m02
            normal.y = -transform.m12
            normal.z = -transform.m22
        } else {
            normal.x = transform.m02
            normal.y = transform.m12
            normal.z = transform.m22
        }

        return t
    }

    /**
     * Base state is copied first; the cast throws ClassCastException when source is not a
     * CollisionTriangle. Edges are copied rather than recomputed, so they match the copied
     * vertices.
     */
    override fun copyFrom(source: CollisionShape): CollisionShape {
        super.copyFrom(source)

        source as CollisionTriangle
        v0.init(source.v0)
        v1.init(source.v1)
        v2.init(source.v2)

        e0.init(source.e0)
        e1.init(source.e1)
        e2.init(source.e2)
        return this
    }

    /**
     * The new triangle gets this one's vertices, group and material, and its constructor
     * recomputes the edge directions.
     */
    override fun createPrimitive(): CollisionShape {
        return CollisionTriangle(v0, v1, v2, collisionGroup, material)
    }

    override fun toString(): String {
        return "[Trinangle $v0 $v1 $v2]"
    }
}
