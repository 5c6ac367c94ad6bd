/*
 * Message that pairs a tank id with the id of the generator covering it.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage

class CoverTank(val tankId: Long, val generatorId: Long) : EntityMessage
