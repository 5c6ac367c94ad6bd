/*
 * Message carrying a damage multiplier; BonusEffectApplier sends 2.0 on damage effect start.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

class SetDamageMultiplier(val multiplier: Float) : EntityMessage
