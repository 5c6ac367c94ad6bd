/*
 * Payload-free message that BonusEffectApplier sends when its armor effect stops.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

object ResetDamageResistance : EntityMessage
