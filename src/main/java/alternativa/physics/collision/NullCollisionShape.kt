/*
 * A singleton shape with type -1, collision group 0 and the default material, standing in wherever
 * a CollisionShape value is needed.
 */
package alternativa.physics.collision

import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial

public object NullCollisionShape : CollisionShape(-1, 0, PhysicsMaterial.DEFAULT_MATERIAL) {
    override fun calculateAABB() {
        TODO()
    }

    override fun createPrimitive(): CollisionShape {
        TODO()
    }

    override fun raycast(origin: Vector3, vector: Vector3, rayLength: Float, normal: Vector3): Float {
        TODO()
    }
}
