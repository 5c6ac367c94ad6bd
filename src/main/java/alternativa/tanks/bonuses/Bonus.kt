/*
 * Declares a bonus's lifecycle: spawning with a collision callback, trigger enabling, pickup and
 * removal.
 */
package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.physics.Body

interface Bonus {
    val bonusId: Long
    fun spawn(spawnPosition: Vector3, lifeTime: Int, fallSpeed: Float, collisionCallback: (Bonus, Body) -> Unit, forceSpawnOnGround: Boolean)
    fun enableTrigger()
    fun pickup()
    fun remove()
}
