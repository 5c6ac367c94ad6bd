/*
 * Field-less singleton message that can be delivered to entities as an EntityMessage.
 */
package alternativa.tanks.battle.events.reload

import alternativa.tanks.entity.EntityMessage

object ReloadActivateMessage: EntityMessage
