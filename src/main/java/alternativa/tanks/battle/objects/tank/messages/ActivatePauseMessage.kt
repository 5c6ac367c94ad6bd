/*
 * Stateless singleton entity message that signals pause activation to a tank.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object ActivatePauseMessage : EntityMessage
