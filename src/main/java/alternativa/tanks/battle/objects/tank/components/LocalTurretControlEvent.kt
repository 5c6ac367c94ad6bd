/*
 * A message with no data; as an object, every send shares one instance.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object LocalTurretControlEvent : EntityMessage
