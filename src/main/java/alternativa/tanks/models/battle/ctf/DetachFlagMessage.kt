/*
 * Stateless message that asks the entity's flag carrier to drop its flag.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.entity.EntityMessage

object DetachFlagMessage : EntityMessage
