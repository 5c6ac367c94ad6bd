/*
 * Ray filter that accepts every body except excludedBody; when it is null, all bodies are
 * considered.
 */
package alternativa.tanks.models.weapon

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter

class RayCollisionFilter(var excludedBody: Body? = null) : IRayCollisionFilter {

    override fun considerBody(body: Body): Boolean {
        return excludedBody != body
    }

    fun clear() {
        excludedBody = null
    }
}
