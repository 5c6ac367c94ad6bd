/*
 * Stateless singleton entity message that signals removal from battle.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object RemoveFromBattleMessage : EntityMessage
