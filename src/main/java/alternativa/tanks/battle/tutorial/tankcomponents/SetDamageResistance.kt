/*
 * Message carrying a resistance value; BonusEffectApplier sends 0.5 on armor effect start.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

class SetDamageResistance(val resistance: Float) : EntityMessage
