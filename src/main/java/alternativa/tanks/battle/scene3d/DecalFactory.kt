/*
 * Places a decal at a hit point by probing static collision geometry around the point to estimate
 * the surface normal, and rejects surfaces facing the wrong way. It moves the origin back 50 units
 * against direction and builds right and up vectors perpendicular to direction. It then casts five
 * parallel rays, sums the normals they hit, normalizes the sum and tests its Z_AXIS component. All
 * scratch vectors live in the companion object, shared by every instance, so calls must not
 * overlap.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.objects.Decal
import alternativa.math.Vector3
import alternativa.math.Vector3.Companion.Z_AXIS
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.sqrt

class DecalFactory(private val collisionDetector: CollisionDetector) {
    fun createDecal(position: Vector3, direction: Vector3, radius: Float, material: SingleTextureMaterial, rotationState: RotationState): Decal? {
        projectionOrigin.init(position)
        // Rays start 50 units in front of the point. With length 250 they reach 200 past it: for
        // position (0,0,0) and direction (0,0,-1), the origin is (0,0,50).
        projectionOrigin.x += direction.x * -50.0f
        projectionOrigin.y += direction.y * -50.0f
        projectionOrigin.z += direction.z * -50.0f
        // right is the cross product direction × Z_AXIS.
        right.init(direction.y * Z_AXIS.z - direction.z * Z_AXIS.y, direction.z * Z_AXIS.x - direction.x * Z_AXIS.z, direction.x * Z_AXIS.y - direction.y * Z_AXIS.x)
        val rightLengthSquared = right.x * right.x + right.y * right.y + right.z * right.z
        // A direction parallel to Z_AXIS gives a zero cross product, so right falls back to an
        // x-only vector; y and z are already 0.
        if (rightLengthSquared == 0.0f) {
            right.x = 1.0f
        } else {
            val invLength = 1.0f / sqrt(rightLengthSquared)
            right.x *= invLength
            right.y *= invLength
            right.z *= invLength
        }
        // up = right × direction, perpendicular to both.
        up.init(right.y * direction.z - right.z * direction.y, right.z * direction.x - right.x * direction.z, right.x * direction.y - right.y * direction.x)
        // Five ray origins: the projection origin and four points offset along right and up.
        origins[4].init(projectionOrigin)
        origins[0].init(projectionOrigin)
        origins[0].x += right.x * 50.0f
        origins[0].y += right.y * 50.0f
        origins[0].z += right.z * 50.0f
        origins[1].init(projectionOrigin)
        origins[1].x += up.x * 50.0f
        origins[1].y += up.y * 50.0f
        origins[1].z += up.z * 50.0f
        origins[2].init(projectionOrigin)
        origins[2].x += right.x * -50.0f
        origins[2].y += right.y * -50.0f
        origins[2].z += right.z * -50.0f
        origins[3].init(projectionOrigin)
        origins[3].x += up.x * -50.0f
        origins[3].y += up.y * -50.0f
        origins[3].z += up.z * -50.0f
        normal.init(0.0f, 0.0f, 0.0f)
        for (origin in origins) {
            // Rays that miss add nothing, so the normal is the sum of the hit normals only.
            if (collisionDetector.raycastStatic(origin, direction, 250.0f, 16, rayHit)) {
                normal.add(rayHit.normal)
            }
        }
        // Clearing the shared hit keeps the last result from carrying into the next call.
        rayHit.clear()
        val normalLengthSquared = normal.x * normal.x + normal.y * normal.y + normal.z * normal.z
        if (normalLengthSquared == 0.0f) {
            // If no ray hits, the normal becomes (1,0,0). Its Z_AXIS component is then 0, so the
            // decal is still created.
            normal.x = 1.0f
        } else {
            val invLength = 1.0f / sqrt(normalLengthSquared)
            normal.x *= invLength
            normal.y *= invLength
            normal.z *= invLength
        }
        val nz = normal.x * Z_AXIS.x + normal.y * Z_AXIS.y + normal.z * Z_AXIS.z
        // Rejects a negative component and one strictly between 0.1 and 0.4. For example, 0.3
        // gives null, while 0.05, 0.4 and 0.9 give a decal.
        return if (nz < 0.0f || (nz > 0.1f && nz < 0.4f)) {
            null
        } else {
            Decal(position, normal, radius, material)
        }
    }

    companion object {
        private val rayHit = RayHit()
        private val projectionOrigin = Vector3()
        private val right = Vector3()
        private val up = Vector3()
        private val normal = Vector3()
        private val origins = Array(5) { Vector3() }
    }
}
