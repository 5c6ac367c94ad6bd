/*
 * Message that names, by id, the shield generator to remove.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage

class RemoveShieldGenerator(val id: Long) : EntityMessage
