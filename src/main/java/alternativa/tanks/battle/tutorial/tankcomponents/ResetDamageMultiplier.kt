/*
 * Payload-free message that BonusEffectApplier sends when its damage effect stops.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

object ResetDamageMultiplier : EntityMessage
