/*
 * Stateless signal that makes HopperUltimateComponent add jump velocity.
 */
package alternativa.tanks.battle.armor.components.ultimate.hopper

import alternativa.tanks.entity.EntityMessage

object HopperJumpMessage : EntityMessage {
}
