/*
 * Holds the result of a ray query: t, the shape hit, the hit position and normal, and counters of
 * shapes and nodes visited. copy, clear and clone let one instance be reused or duplicated.
 */
package alternativa.physics.collision.types

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.NullCollisionShape

class RayHit {
    var t = 0f
    var shape: CollisionShape = NULL_SHAPE

    val position = Vector3()
    val normal = Vector3()

    var visitedShapesCount = 0
    var visitedNodesCount = 0

    fun copy(source: RayHit) {
        shape = source.shape
        position.init(source.position)
        normal.init(source.normal)
        t = source.t
        visitedShapesCount = source.visitedShapesCount
        visitedNodesCount = source.visitedNodesCount
    }

    /**
     * Resets only shape and the counters; t, position and normal keep their old values.
     */
    fun clear() {
        shape = NULL_SHAPE
        visitedShapesCount = 0
        visitedNodesCount = 0
    }

    /**
     * Returns a separate instance with its own position and normal vectors, filled through copy.
     */
    fun clone(): RayHit {
        val rayHit = RayHit()
        rayHit.copy(this)
        return rayHit
    }

    companion object {
        val NULL_SHAPE: CollisionShape = NullCollisionShape
    }

}
