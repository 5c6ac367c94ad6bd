/*
 * Data-free singleton entity message; every send shares this one instance.
 */
package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.entity.EntityMessage

object ChassisControlHasChanged : EntityMessage
