/*
 * Ray filter that rejects every body added to its exclusion set until clear() empties it.
 */
package alternativa.tanks.battle

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter

/**
 * Ignore certain bodies.
 */
class MultibodyCollisionFilter:IRayCollisionFilter {
    private var excludedBodies = HashSet<Body>()
    override fun considerBody(body: Body): Boolean {
        return !excludedBodies.contains(body)
    }

    fun addBody(body: Body) {
        excludedBodies.add(body)
    }

    fun clear() {
        excludedBodies.clear()
    }
}
