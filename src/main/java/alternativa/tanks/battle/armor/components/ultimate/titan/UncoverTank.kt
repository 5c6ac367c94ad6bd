/*
 * Counterpart of CoverTank, carrying the same pair of tank and generator ids.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage

class UncoverTank(val tankId: Long, val generatorId: Long) : EntityMessage
