/*
 * Payload-free singleton entity message; all references share one instance.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.tanks.entity.EntityMessage

object EnableTypedBonusesSpawn : EntityMessage
