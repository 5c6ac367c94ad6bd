/*
 * Pairs a bonus with the physics body that collided with it.
 */
package alternativa.tanks.bonuses

import alternativa.physics.Body

data class BonusCollisionEvent(val bonus: Bonus, val body: Body)
