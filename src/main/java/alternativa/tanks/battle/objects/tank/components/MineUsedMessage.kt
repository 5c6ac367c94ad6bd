/*
 * Entity message with no data; as an object, one instance serves every send.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object MineUsedMessage : EntityMessage
