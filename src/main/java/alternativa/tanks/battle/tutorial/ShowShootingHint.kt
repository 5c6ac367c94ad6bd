/*
 * Singleton entity message; ShootingHint starts its finger animation when it receives it.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowShootingHint : EntityMessage
