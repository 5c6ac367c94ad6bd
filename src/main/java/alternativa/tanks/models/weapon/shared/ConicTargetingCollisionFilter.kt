/*
 * Ray filter that skips the shooter, bodies accepted on the current ray and bodies rejected
 * earlier in the call; the targeting system fills and clears both sets between rays and calls.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter

class ConicTargetingCollisionFilter : IRayCollisionFilter {

    var shooter: Body? = null
    private val targets = hashSetOf<Body>()
    private val invalidTargets = hashSetOf<Body>()

    override fun considerBody(body: Body) = body != shooter && !targets.contains(body) && !invalidTargets.contains(body)

    fun addTarget(body: Body) {
        targets.add(body)
    }

    fun addInvalidTarget(body: Body) {
        invalidTargets.add(body)
    }

    fun clearTargets() {
        targets.clear()
    }

    fun clearInvalidTargets() {
        invalidTargets.clear()
    }
}
