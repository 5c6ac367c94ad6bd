/*
 * Stateless singleton entity message that requests a full state correction.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object FullStateCorrectionMessage : EntityMessage
