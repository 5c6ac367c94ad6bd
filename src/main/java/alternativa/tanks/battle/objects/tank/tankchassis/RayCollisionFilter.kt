/*
 * Excludes the tank's own body from its suspension raycasts so rays never hit their own hull.
 */
package alternativa.tanks.battle.objects.tank.tankchassis

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter

class RayCollisionFilter(private val body: Body) : IRayCollisionFilter {
    override fun considerBody(body: Body): Boolean {
        return this.body != body
    }
}
